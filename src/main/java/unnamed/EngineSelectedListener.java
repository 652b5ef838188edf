/*
 * Receives the SearchEngine chosen by tapping its icon in the engine grid.
 */
package unnamed;

public interface EngineSelectedListener {
   void onEngineSelected(SearchEngine engine);
}
