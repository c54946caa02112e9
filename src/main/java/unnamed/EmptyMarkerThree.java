/*
 * Defines a public class with an empty body, so it has only the implicit no-argument constructor.
 */
package unnamed;

public class EmptyMarkerThree {
}
