package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose instances are posted on the {@link EventBus}. Kept in class files but not
 * visible through reflection at runtime.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface EventClass {
}
