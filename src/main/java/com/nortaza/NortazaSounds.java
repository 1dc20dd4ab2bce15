/*
 * Creates four sound events under the nortaza namespace, and register adds each one to field_41172
 * under the same id it was created with. This is the registry that the client's JUSTICE_SOUND
 * receiver searches.
 */
package com.nortaza;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class NortazaSounds {
    /**
     * The ids written here must match the ones passed to register.
     */
    public static final class_3414 JUSTICE_CAST = class_3414.method_47908(new class_2960("nortaza", "justice_cast"));
    public static final class_3414 JUSTICE_IMPACT = class_3414.method_47908(new class_2960("nortaza", "justice_impact"));
    public static final class_3414 FMAG = class_3414.method_47908(new class_2960("nortaza", "fmag"));
    public static final class_3414 FHEAL = class_3414.method_47908(new class_2960("nortaza", "fheal"));
    
    public static void register() {
        class_2378.method_10230(class_7923.field_41172, new class_2960("nortaza", "justice_cast"), JUSTICE_CAST);
        class_2378.method_10230(class_7923.field_41172, new class_2960("nortaza", "justice_impact"), JUSTICE_IMPACT);
        class_2378.method_10230(class_7923.field_41172, new class_2960("nortaza", "fmag"), FMAG);
        class_2378.method_10230(class_7923.field_41172, new class_2960("nortaza", "fheal"), FHEAL);
    }
}
