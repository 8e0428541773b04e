package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

//-------------------------------------------------------------------------------------------------

public interface Persistable
{
	/**
	 * readFrom must accept what writeTo produces, in the same field order.
	 */
	void readFrom (DataInput in) throws IOException;
	void writeTo (DataOutput out) throws IOException;
};

//-------------------------------------------------------------------------------------------------
