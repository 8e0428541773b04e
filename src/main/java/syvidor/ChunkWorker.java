/*
 * Single-method contract; RowRenderer's refresh renders the whole viewport as one chunk.
 */
package syvidor;

public interface ChunkWorker {
	public void refresh();
}
