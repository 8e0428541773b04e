/*
 * Splits the owner panel's model name into lines, returning the text before each newline in turn.
 * hasNext stays true while unread text remains, so a trailing newline ends iteration without
 * producing an empty last line.
 */
package syvidor;

/**
 * Text iterator for notes.
 * 
 */
final class LineIterator
  implements LineSource
{
  private NotesPanel source;

  private int position;

  private String remaining;

  /**
   * Constructor.
   * 
   * @param source
   *          the panel whose text is iterated
   */
  public LineIterator(NotesPanel source)
  {
    this.source = source;
    // The text is captured once here, so later changes to the model name are not seen by this
    // iterator.
    this.remaining = this.source.model.name;
    this.position = 0;
  }


  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  public final boolean hasNext()
  {
    if (this.remaining.length() > 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String next()
  {
    // Character code 10 is the line feed that separates rows.
    int pos = this.remaining.indexOf(10);
    String row;

    if (pos >= 0)
    {
      row = this.remaining.substring(0, pos);
      this.remaining = this.remaining.substring(pos + 1);

    }
    else
    {
      row = this.remaining;
      this.remaining = "";

    }

    return row;
  }
}
