/*
 * A one-bit handoff between a worker thread and the Swing event thread. acquire, called off the
 * EDT, waits while the flag is true and then sets it. release, called on the EDT, waits while it
 * is false and then clears it. Each call notifies all waiters, and an interrupt is printed before
 * waiting resumes.
 */
package syvidor;

import javax.swing.SwingUtilities;

final class BinarySemaphore {
    private boolean available;
    
    public BinarySemaphore(final boolean condition) {available = condition;}
    
    @Override @SuppressWarnings({"deprecation", "all"})
    protected final void finalize() throws Throwable {super.finalize();}
    
    public synchronized final void acquire() {
        assert !SwingUtilities.isEventDispatchThread();
        
        while(available) {
            try {wait();}catch(InterruptedException ex) {ex.printStackTrace();}
        }
        
        available = true;
        notifyAll();
    }
    
    public synchronized final void release() {
        assert SwingUtilities.isEventDispatchThread();
    
        while(!available) {
            try {wait();}catch(InterruptedException ex) {ex.printStackTrace();}
        }
        
        available = false;
        notifyAll();
    }
    
    public synchronized final void wakeAll() {notifyAll();}
}
