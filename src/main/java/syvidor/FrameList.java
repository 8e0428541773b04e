/*
 * Keeps an ordered list of AppFrame windows and notifies FrameListener objects of each addition,
 * removal or activation through FrameEvent. In mode 0 windows keep their order of addition; in
 * mode 1 new windows go to the front and a WindowActivationListener2 attached to each window moves
 * the activated one to index 0, so the list runs from most to least recently active.
 */
package syvidor;

import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;

public class FrameList implements Iterable
{
  private int mode;
  public ArrayList windows;
  private WindowListener activationListener;
  ListenerList listeners = new ListenerList();
  /**
   * Indexed by event type 0 to 2; all start true, and fireEvent skips a type set to false.
   */
  private boolean[] eventEnabled = new boolean[3];

  /* FrameList.FrameList */
  public FrameList()
  {
    this(0);
  }

  /* FrameList.FrameList(int) */
  public FrameList(int mode)
  {
    int i = eventEnabled.length;
    while (--i >= 0) eventEnabled[i] = true;
    this.mode = mode;
    this.windows = new ArrayList();
    // Mode 1 keeps the most recently activated window at the front.
    if (this.mode == 1)
    {
      this.activationListener = new WindowActivationListener2(this);
    }
  }

  @Override
  protected void finalize() throws Throwable
  {
    super.finalize();
  }

  /* FrameList.toString */
  public String toString()
  {
    final StringBuilder result = new StringBuilder();
    int windowIndex = windows.size();
    int i = 0;
    while (i < windowIndex)
    {
      if (i > 0) result.append(", ");
      // Titles are quoted and joined with commas, such as 'A', 'B'.
      result.append("'").append((get(i)).getTitle()).append("'");
      i += 1;
    }
    return result.toString();
  }

  /* FrameList.iterator */
  public Iterator iterator()
  {
    return windows.iterator();
  }

  /* FrameList.isEmpty */
  public final boolean isEmpty()
  {
    final boolean result;
    if (windows.size() == 0) { result = true;
    } else result = false;
    return result;
  }

  /* FrameList.get */
  public final AppFrame get(int index)
  {
    assert ((index >= 0) && (index < windows.size())) : index;
    final AppFrame candidate = (AppFrame)windows.get(index);
    AppFrame result = candidate;
    return result;
  }

  /* FrameList.contains */
  public final boolean contains(AppFrame window)
  {
    final boolean result;
    if (windows.contains(window)) { result = true;
    } else result = false;
    return result;
  }

  /* FrameList.add */
  public final boolean add(AppFrame window)
  {
    // A duplicate is refused: the list is unchanged, no event fires and false is returned.
    boolean result = !contains(window);
    if (result)
    {
      if (mode == 0)
      {
        windows.add(window);
      }
      else
      {
        assert mode == 1 : mode;
        windows.add(0, window);
      }
      // In mode 0 the listener is null, which AWT ignores.
      window.addWindowListener(activationListener);
      // 0: window added
      fireEvent(0);
    }
    return result;
  }

  /* FrameList.remove */
  public final boolean remove(AppFrame window)
  {
    boolean result = windows.remove(window);
    window.removeWindowListener(activationListener);
    // 1: window removed
    fireEvent(1);
    return result;
  }

  /* FrameList.bringAllToFront */
  public final void bringAllToFront()
  {
    // Walks from the last index down so index 0 is raised last and ends up on top.
    int windowIndex = windows.size();
    while (--windowIndex >= 0) get(windowIndex).toFront();
  }

  protected final void fireEvent(int type)
  {
    if (eventEnabled[type])
    {
      final FrameEvent e = new FrameEvent(this, type);
      // Each listener returned by listeners.next() before the first null receives the event.
      EventListener o;
      while ((o = listeners.next()) != null) ((FrameListener)o).windowListChanged(e);
    }
  }

}
