/*
 * Reflection helpers that read or write fields, call methods and build objects by name. Each one
 * finds members by walking the class chain below Object, opens them with setAccessible, and
 * reports failure as null or false rather than throwing for the exceptions it catches. Passing a
 * Class as the target selects static members of that class.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtils {
    /**
     * Returns null for a null target, an unknown field, or an access or initializer failure.
     */
    public static <T> T getFieldValue(Object instance, String fieldName) {
        Object value = null;
        if (instance != null) {
            // When the target is a Class, the search starts at that class, so a static field is
            // read; Field.get ignores the receiver for static fields.
            Field field = findField(instance, fieldName);
            if (field != null) {
                field.setAccessible(true);
                try {
                    value = (T) field.get(instance);
                } catch (IllegalAccessException e) {
                } catch (IllegalArgumentException e2) {
                } catch (ExceptionInInitializerError e3) {
                } catch (ClassCastException e4) {
                    // Only ClassCastException is rethrown; the other catches above leave the value
                    // null.
                    throw e4;
                }
            }
        }
        return (T) value;
    }

    public static <T> T getFieldValueOrDefault(Object instance, String fieldName, T fallback) {
        Object value = getFieldValue(instance, fieldName);
        // A field that exists but holds null also yields the fallback.
        return value != null ? (T) value : fallback;
    }

    /**
     * Returns true only when the write completed; an IllegalArgumentException from a value of the
     * wrong type is not caught here and reaches the caller.
     */
    public static boolean setFieldValue(Object instance, String fieldName, Object value) {
        boolean success = false;
        if (instance != null) {
            Field field = findField(instance, fieldName);
            if (field != null) {
                field.setAccessible(true);
                try {
                    field.set(instance, value);
                    success = true;
                } catch (IllegalAccessException e) {
                } catch (ExceptionInInitializerError e2) {
                }
            }
        }
        return success;
    }

    /**
     * With null parameterTypes the signature is taken from the runtime classes of the arguments,
     * so passing an Integer finds only a method declared with Integer, not int.
     */
    public static <T> T invokeMethod(Object instance, String methodName, Class<?>[] parameterTypes, Object... args) {
        Object result = null;
        if (instance != null) {
            Class<?>[] types = parameterTypes;
            if (types == null) {
                if (args != null) {
                    types = new Class<?>[args.length];
                    for (int i = 0; i < args.length; i++) {
                        types[i] = args[i] == null ? null : args[i].getClass();
                    }
                } else {
                    types = null;
                }
            }
            Method method = findMethod(instance, methodName, types);
            if (method != null) {
                method.setAccessible(true);
                try {
                    // A Class target is treated as a static call with a null receiver; an
                    // exception thrown by the called method arrives as InvocationTargetException
                    // and is swallowed, giving null.
                    result = instance instanceof Class<?> ? method.invoke(null, args) : method.invoke(instance, args);
                } catch (IllegalAccessException e) {
                } catch (IllegalArgumentException e2) {
                } catch (InvocationTargetException e3) {
                } catch (ExceptionInInitializerError e4) {
                } catch (ClassCastException e5) {
                    throw e5;
                }
            }
        }
        return (T) result;
    }

    // Reads the named static field of the given class.
    public static Object getStaticFieldValue(String className, String fieldName) {
        Object obj = null;
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException ignored) {
        }
        if (clazz != null) {
            obj = getFieldValue(clazz, fieldName);
        }
        return obj;
    }

    /**
     * Loads the class by name and calls its static method through invokeMethod; an unknown class
     * gives null.
     */
    public static <T> T invokeStaticMethodWithArgs(String className, String methodName, Class<?>[] parameterTypes, Object... args) {
        Object obj = null;
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException ignored) {
        }
        if (clazz != null) {
            obj = invokeMethod(clazz, methodName, parameterTypes, args);
        }
        return (T) obj;
    }

    /**
     * Class.getConstructor sees only public constructors, so a non-public one leads to
     * NoSuchMethodException and a null result.
     */
    public static <T> T newInstance(String className, Class<?>[] parameterTypes, Object... args) {
        Class<?> clazz = null;
        T instance = null;
        try {
            clazz = Class.forName(className);
            Constructor<?> constructor = clazz != null ? clazz.getConstructor(parameterTypes) : null;
            if (constructor != null) {
                constructor.setAccessible(true);
                instance = (T) constructor.newInstance(args);
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e2) {
        } catch (IllegalArgumentException e3) {
        } catch (InstantiationException e4) {
        } catch (IllegalAccessException e5) {
        } catch (InvocationTargetException e6) {
            instance = null;
        }
        return instance != null ? instance : (T) null;
    }

    private static Method findMethod(Object instance, String methodName, Class<?>[] parameterTypes) {
        Class<?> clazz = instance instanceof Class<?> ? (Class<?>) instance : instance.getClass();
        Method found = null;
        // The walk stops before Object, so methods declared only by Object are never found and
        // null is returned.
        while (clazz != Object.class) {
            try {
                found = clazz.getDeclaredMethod(methodName, parameterTypes);
                break;
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            } catch (SecurityException ignored) {
                clazz = clazz.getSuperclass();
            }
        }
        return found;
    }

    /**
     * True when Class.forName loads the name, which also runs the class's static initializer.
     */
    public static boolean classExists(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
        return clazz != null;
    }

    private static Field findField(Object instance, String fieldName) {
        Class<?> clazz = instance instanceof Class<?> ? (Class<?>) instance : instance.getClass();
        // Returns the first declared field with the name, searching from the class upward, so a
        // subclass field hides a superclass field of the same name.
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException ignored) {
            } catch (SecurityException ignored) {
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
