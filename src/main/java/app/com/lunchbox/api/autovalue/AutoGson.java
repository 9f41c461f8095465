/*
 * Marks a type with an annotation kept at runtime, so reflection on the class can find it.
 */
package app.com.lunchbox.api.autovalue;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE) public @interface AutoGson {}
