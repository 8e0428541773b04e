/*
 * Keeps event listeners, each held either directly or through a WeakReference, and hands them out
 * one at a time through a shared cursor. next advances the cursor and removes entries whose weak
 * referent is gone. At the end it returns null and resets the cursor. remove moves the cursor back
 * when it deletes at or before it, so a walk in progress neither skips nor repeats an entry. Only
 * one walk can run at a time.
 */
package syvidor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

public final class ListenerList
{
	private List listeners;
	/**
	 * Index of the last listener returned by next, or -1 when no walk is in progress.
	 */
	private int cursor;

	public ListenerList()
	{
		this.listeners = new ArrayList();
		this.cursor = -1;
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public final String toString()
	{
		final int size = this.listeners.size();
		StringBuilder builder = new StringBuilder();
		builder.append(size).append(" listeners");
		if (size > 0) {
			builder.append(":");
			for (int i = 0; i < size; ++i) {
				final String istring = Integer.toString(i);
				builder.append("\n");
				for (int space = istring.length(); space < 4; ++space) builder.append(" ");
				final Object obj = this.listeners.get(i);
				String type;
			  	if (obj == null) type = "null,  ";
			  	else if (obj instanceof WeakReference) type = "weak,  ";
			  	else type = "strong,";
				builder.append(istring).append(": type = ").append(type);
				builder.append(" listener = ").append(this.listenerAt(i));
			}
		}
		return builder.toString();
	}

	public final void add(EventListener listener, boolean strong)
	{
		assert listener != null;
		if (strong) this.listeners.add(listener);
		else this.listeners.add(new WeakReference(listener));
	}

	public final void remove(EventListener listener)
	{
		assert listener != null;
		for (int i=this.listeners.size(); --i >= 0; ) if (this.listenerAt(i) == listener) {
			if (i <= this.cursor) -- this.cursor;
			this.listeners.remove(i);
			return;
		}
	}

	public final EventListener next()
	{
		++this.cursor;
		while (this.cursor < this.listeners.size()) {
			EventListener listener;
			if ((listener = this.listenerAt(this.cursor)) != null) return listener;
			// A cleared weak reference is removed in place; the cursor stays put because the
			// following entry slides into its slot.
			this.listeners.remove(this.cursor);
		}
		this.cursor = -1;
		return null;
	}

	private EventListener listenerAt(int index)
	{
		final Object obj = this.listeners.get(index);
		if (obj == null) return null;
		else if (obj instanceof WeakReference) return (EventListener) ((WeakReference) obj).get();
		else return (EventListener) obj;
	}
}
