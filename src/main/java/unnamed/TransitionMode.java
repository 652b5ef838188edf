/*
 * Chooses add or replace, in one of two containers, for FragmentSwitch.
 */
package unnamed;

public enum TransitionMode
{
    Replace,
    Add,
    ReplaceTopContainer,
    AddTopContainer;
}
