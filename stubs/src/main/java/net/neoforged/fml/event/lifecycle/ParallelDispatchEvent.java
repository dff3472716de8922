// Stand-in for the host (NeoForge 21.1): ParallelDispatchEvent, a stage whose enqueued work runs afterwards on the main thread.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public abstract class ParallelDispatchEvent extends ModLifecycleEvent {

    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        work.add(() -> {
            runnable.run();
            future.complete(null);
        });
        return future;
    }

    /** Host-side: runs the enqueued work in order, after the event was posted; an error propagates. */
    public void runEnqueuedWork() {
        List<Runnable> toRun = List.copyOf(work);
        work.clear();
        toRun.forEach(Runnable::run);
    }
}
