/*
 * Preparation stages of the SDK as tracked in ThunderManager.state, beginning at NA.
 */
package unnamed;

enum ThunderPrepareState {
    NA,
    PREPARING,
    PREPARED,
    PREPARE_FAILED
}
