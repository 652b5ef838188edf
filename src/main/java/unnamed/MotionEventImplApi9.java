package unnamed;

/**
 * Variant for API 9 and later. It adds nothing to the API 5 one; the API 12 variant extends it.
 */
class MotionEventImplApi9 extends MotionEventImplApi5 {
    MotionEventImplApi9() {
    }
}
