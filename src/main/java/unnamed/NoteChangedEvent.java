/*
 * Immutable event that carries a note id and its text. Id -1 with null text is posted once the
 * note is read.
 */
package unnamed;

public final class NoteChangedEvent
{
  public final int noteId;
  public final String content;
  
  public NoteChangedEvent(int paramInt, String paramString)
  {
    this.noteId = paramInt;
    this.content = paramString;
  }
}
