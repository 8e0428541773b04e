package syvidor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The records imported from one catalog, all of one class, with a binary cache file.
 * The file holds the number of records followed by each record as written by its writeTo.
 */
public final class OrbitList implements Iterable
{
	/**
	 * getConstructor finds only public constructors, so the DataInput constructor must be public.
	 */
	public final Class orbitClass;
	public ArrayList orbits = new ArrayList();

	/**
	 * @param orbitClass the record class; it must have a constructor taking a DataInput
	 */
	public OrbitList(Class orbitClass)
	{
		this.orbitClass = orbitClass;
	}

	@Override
	public String toString()
	{
		return getClass().getName() + "[" + orbitClass.getName() + ", " + orbits.size() + "]";
	}

	public void addOrbit(ImportedObject orbit)
	{
		orbits.add(orbit);
	}

	public ImportedObject getOrbit(int index)
	{
		return (ImportedObject) orbits.get(index);
	}

	@Override
	public Iterator iterator()
	{
		return orbits.iterator();
	}

	/**
	 * Replaces the records by those of the file.
	 */
	public void readFile(File file) throws IOException
	{
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		try
		{
			int count = in.readInt();
			// The records go into a new list, so a failed read leaves the current records
			// unchanged. A negative count makes the ArrayList constructor throw.
			ArrayList list = new ArrayList(count);
			for (int i = 0; i < count; i++)
				list.add(readOrbit(in));
			orbits = list;
		}
		finally
		{
			in.close();
		}
	}

	public void writeFile(File file) throws IOException
	{
		// The path must have a parent directory. The result of mkdirs is not checked, so a failure
		// shows up when the stream is opened.
		file.getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try
		{
			// The count comes first, as readFile expects.
			out.writeInt(orbits.size());
			for (int i = 0; i < orbits.size(); i++)
				getOrbit(i).writeTo(out);
		}
		finally
		{
			// Closing flushes the buffer, so the file is complete only after close.
			out.close();
		}
	}

	private ImportedObject readOrbit(DataInput in) throws IOException
	{
		try
		{
			return (ImportedObject) orbitClass.getConstructor(DataInput.class).newInstance(in);
		}
		catch (InvocationTargetException e)
		{
			// An IOException from the record constructor is rethrown as it is, so callers see the
			// original error.
			if (e.getCause() instanceof IOException)
				throw (IOException) e.getCause();
			throw new IOException(e.getCause());
		}
		catch (ReflectiveOperationException e)
		{
			// A missing constructor, or an access or instantiation error, is also reported as
			// IOException.
			throw new IOException(e);
		}
	}
}
