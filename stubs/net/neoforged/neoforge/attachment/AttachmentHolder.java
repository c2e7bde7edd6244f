// Stand-in for NeoForge's own AttachmentHolder type, which ChangeAttachmentEvent names. Nothing in
// the host calls it.
package net.neoforged.neoforge.attachment;

public abstract class AttachmentHolder {
}
