package syvidor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * An undoable edit with a name. It keeps the state its target had when the edit was made; undo
 * and redo each put the kept state back and keep the state they replace in its stead.
 */
public final class NamedEdit extends AbstractUndoableEdit
{
	private final Persistable target;
	private final String presentationName;
	private byte[] state;

	public NamedEdit(Persistable target, String presentationName)
	{
		this.target = target;
		this.presentationName = presentationName;
		// The state is taken here, so the edit must be made before the target changes.
		state = save();
	}

	@Override
	public String getPresentationName()
	{
		return presentationName;
	}

	@Override
	public void undo() throws CannotUndoException
	{
		// super.undo throws unless undo is allowed now, so swap runs only on a legal step.
		super.undo();
		swap();
	}

	@Override
	public void redo() throws CannotRedoException
	{
		super.redo();
		swap();
	}

	private void swap()
	{
		// The current state is saved before readFrom overwrites it; the next redo or undo puts it
		// back.
		byte[] current = save();
		try
		{
			target.readFrom(new DataInputStream(new ByteArrayInputStream(state)));
		}
		catch (IOException e)
		{
			// undo and redo cannot declare IOException, so a failed read surfaces unchecked.
			throw new IllegalStateException(e);
		}
		state = current;
	}

	private byte[] save()
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try
		{
			DataOutputStream out = new DataOutputStream(bytes);
			target.writeTo(out);
			out.flush();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}
}
