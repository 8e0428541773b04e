/*
 * Clipboard owner whose ownership-loss callback does nothing, so copied text needs no cleanup.
 */
package syvidor;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

final class NoOpClipboardOwner implements ClipboardOwner
{
    public final void lostOwnership(Clipboard clipboard, Transferable contents) {}
}
