package syvidor;

/**
 * The gravitation of a document read from a file; it holds no state of its own.
 */
final class CubicGravitation {
    /**
     * Holds no fields, so every instance behaves the same.
     */
    CubicGravitation() {
    }
}
