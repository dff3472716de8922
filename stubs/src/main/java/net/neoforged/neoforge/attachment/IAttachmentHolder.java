// Stand-in for the host (NeoForge 21.1): IAttachmentHolder, something that carries attachment data.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

public interface IAttachmentHolder {

    /** The value, created from the type's default on first read. */
    <T> T getData(AttachmentType<T> type);

    default <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }
}
