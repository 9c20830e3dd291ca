// Stand-in for Realm's annotation (Realm's AAR holds only Android-ABI native libraries, which the
// JVM host cannot load). Marks the field whose equal value makes insertOrUpdate replace a row.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
