/*
 * Writes its name and timestamp to the owner container's current log when called, unless the
 * container has a session whose busy flag is set.
 */
package app.installation;

import java.util.concurrent.Callable;

public final class DeferredCall implements Callable {
    public final Container owner;
    public final long timestamp;
    public final String name;

    public DeferredCall(Container container, long timestamp, String name) {
        this.owner = container;
        this.timestamp = timestamp;
        this.name = name;
    }

    @Override
    public final Object call() {
        Container container = this.owner;
        Session session = container.session;
        // With no session at all the write still happens; a busy session skips it, and call
        // returns null either way.
        if ((session != null && session.busy.get()) == false) {
            container.logs.current.write(this.name, this.timestamp);
        }
        return null;
    }
}
