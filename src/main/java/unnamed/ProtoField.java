/*
 * Annotation that gives an element a numeric tag and an integer encoding choice.
 */
package unnamed;

public @interface ProtoField {

    int tag();

    IntEncoding intEncoding() default IntEncoding.DEFAULT;

    enum IntEncoding {

        DEFAULT,

        SIGNED,

        FIXED,
    }
}
