/*
 * Holds one entry of the key table as TagParser reads and writes it. getData and setData copy the
 * array, so a stored tag cannot be changed through an array a caller holds. The constructor stores
 * the array it receives, so the caller hands over that array.
 */
package com.oblevex.justinmobile.obscured;

import java.util.Set;

/** A tag of the key table: its id, access flags and data. */
public class Tag {
    public enum Flag { READABLE, WRITABLE, READ_WITHOUT_SECURITY, WRITE_WITHOUT_SECURITY }

    private final TagId tagId;
    private final Set<Flag> flags;
    private final boolean forbidden;
    private byte[] data;

    public Tag(TagId tagId, Set<Flag> flags, boolean forbidden, byte[] data) {
        this.tagId = tagId;
        this.flags = flags;
        this.forbidden = forbidden;
        this.data = data;
    }

    public TagId getTagId() { return tagId; }

    public Set<Flag> getFlags() { return flags; }

    public boolean isForbidden() { return forbidden; }

    public byte[] getData() { return data.clone(); }

    public void setData(byte[] data) { this.data = data.clone(); }

    /** The data as uppercase hex. */
    public String getValue() { return ByteUtilsKt.toHexString(data); }

    public String getDataString() { return getValue(); }
}
