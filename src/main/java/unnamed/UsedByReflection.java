package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class or method that is only reached by reflection (Gson, or an animator property
 * setter), so shrinking keeps it. Kept in class files but not visible through reflection at
 * runtime.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface UsedByReflection {
}
