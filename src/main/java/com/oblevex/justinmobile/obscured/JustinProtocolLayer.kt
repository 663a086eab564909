/*
 * Handles a small byte-level command protocol in which the first byte picks OPEN, CLOSE, READ TAG
 * or WRITE TAG and every reply begins with a one-byte status code. A two-state machine (READY,
 * CONNECTED) decides which commands are accepted: READY takes only OPEN, and CONNECTED takes
 * everything else. OPEN passes the packet to the ApduHandler, which returns the TagTable
 * (keyStore) and a session flag. READ and WRITE then look tags up in that table and check their
 * flags, and CLOSE stores an operation result byte into the audit tag. When the coordinator is not
 * an HceStackCoordinator, construction moves straight to CONNECTED and loads the key table through
 * getKey, so no OPEN is needed.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

/**
 * mStateCoordinator is used only for its type check in setupStateMachine. outputInstance supplies
 * the key table, either through transmit on OPEN or through getKey during init.
 */
internal open class JustinProtocolLayer(private val mStateCoordinator: MessageMarker, private val outputInstance: ApduHandler) {

    /**
     * The code is the byte sent as the first byte of every response: 0, 1 or 2.
     */
    private enum class ResultStatus(val code:Byte) {
        SUCCESS(0),
        GENERIC_ERROR(1),
        NOT_FOUND(2)
    }

    /**
     * The entries match the first-byte values 0 to 3 that parseCommand maps to them.
     */
    private enum class Command{
        Open,
        Close,
        ReadTag,
        WriteTag
    }

    companion object {
        /**
         * Both ProtocolState values return this name from stateName.
         */
        const val STATE_NAME = "nfs_state"
    }

    private val logger = LoggerFactory.getLogger(JustinProtocolLayer::class.java)

    /**
     * Stays null until OPEN or init loads a table, and a failed OPEN resets it to null. Most
     * handlers throw StackException while it is null.
     */
    private var keyStore: TagTable? = null
    private lateinit var stateMachine: StateMachine
    private lateinit var stateHolder: ProtocolStateHolder
    /**
     * Set from the second value returned by transmit, or to true when init loads the key. Only
     * writeTagData reads it, to gate writes to tags other than the audit tags.
     */
    private var sessionActive: Boolean = false
    /**
     * setupStateMachine must run here so that stateHolder is initialised before processCommand
     * reads it.
     */
    init {
        logger.info("Initializing JustIN Mobile Protocol layer")
        setupStateMachine()
        logger.info("JustIN Mobile Protocol layer initialized")
    }

    /**
     * Only the first byte is inspected here, and each validate method checks the length later. The
     * call sits outside the try in processCommand, so the StackException for an empty packet or an
     * unknown byte reaches the caller directly.
     */
    private fun parseCommand(bytes: ByteArray) : Command {
        if(bytes.isEmpty()) throw StackException("Invalid JustIN Mobile Protocol Command size")

        when(bytes[0]){
            0.toByte() -> {
                logger.info("JustIN Mobile Protocol layer, identified command OPEN for packet: ${bytes.toHexString()}")
                return Command.Open
            }
            1.toByte() -> {
                logger.info("JustIN Mobile Protocol layer, identified command CLOSE for packet: ${bytes.toHexString()}")
                return Command.Close
            }
            2.toByte() -> {
                logger.info("JustIN Mobile Protocol layer, identified command READ TAG for packet: ${bytes.toHexString()}")
                return Command.ReadTag
            }
            3.toByte() -> {
                logger.info("JustIN Mobile Protocol layer, identified command WRITE TAG for packet: ${bytes.toHexString()}")
                return Command.WriteTag
            }
            else -> throw StackException("Invalid JustIN Mobile Protocol Command Tag")
        }
    }

    private fun encodeOpenResult(result: ResultStatus) : ByteArray {
        return byteArrayOf(result.code)
    }
    /**
     * A non-success status keeps only its status byte and drops the data. For example, SUCCESS
     * with [0xAA, 0xBB] encodes as [0x00, 0xAA, 0xBB], while NOT_FOUND with [0] encodes as just
     * [0x02].
     */
    private fun encodeReadResponse(tagData: Pair<ResultStatus, ByteArray>) : ByteArray {
        val header = byteArrayOf(tagData.first.code)
        if (tagData.first != ResultStatus.SUCCESS) {
            return header
        } else {
            // The extra 1 is the size of the single-byte header copied in first.
            val payload = ByteArray(tagData.second.size + 1)
            System.arraycopy(header, 0, payload, 0, header.size)
            System.arraycopy(tagData.second, 0, payload, header.size, tagData.second.size)
            return payload
        }
    }
    private fun encodeCloseResult(result: ResultStatus) : ByteArray {
        return byteArrayOf(result.code)
    }
    private fun encodeWriteResult(result: ResultStatus) : ByteArray {
        return byteArrayOf(result.code)
    }

    /**
     * Throws StackException when there is no table or the kN tag is absent. Otherwise it returns
     * the tag's data.
     */
    private fun readKnTag() : ByteArray {
        val tagId = TagId(ProtocolTagIds.knTagId)
        if(keyStore?.getTag(tagId) == null) throw StackException("Key wasn't initialized")
        val kNTag = keyStore!!.getTag(tagId)
        return kNTag!!.getData()
    }

    /** Gets kN tag */
    open fun getKn() : ByteArray {
        // Checks the table first so that a missing key gives its own message before readKnTag
        // runs.
        if (keyStore == null) throw StackException("No key selected, cannot provide kN")
        return readKnTag()
    }

    /**
     * Overwrites only the first byte of the audit tag's data and leaves the rest of the bytes as
     * they are. The null-table check throws, but any exception inside the try is only logged, so a
     * failed update does not change the CLOSE response.
     */
    private fun updateOpResult(opResult: Byte) {
        if(keyStore == null) throw StackException("Key wasn't retrieved on initialization")

        try {
            val opResultId = TagId(ProtocolTagIds.auditTagId)
            val opResultTag = keyStore?.getTag(opResultId)
            val oldOpResultData = opResultTag?.getData()
            // For example, data [5, 7, 8] with opResult 1 becomes [1, 7, 8], and empty data
            // becomes [1].
            if (oldOpResultData != null && oldOpResultData.isEmpty()) {
                opResultTag!!.setData(byteArrayOf(opResult))
            } else {
                oldOpResultData!![0] = opResult
                opResultTag!!.setData(oldOpResultData)
            }
            // Writing the same tag back through addTag stores the changed data in the table.
            keyStore!!.addTag(opResultTag)

            logger.info("JustIN Mobile Protocol layer, updateOpResult set as ${opResult.toInt()}")
        } catch (e: Exception) {
            logger.error("JustIN Mobile Protocol layer,updateOpResult: ${e.localizedMessage}")
        }
    }

    /**
     * Converts a fixed 29-byte legacy audit into the audit format. Bytes 0–12 go into an entry
     * with id 2 and bytes 13–28 into an entry with id 1. Any other length, or null, throws
     * StackException before the try.
     */
    private fun updateLegacyAudit(payload: ByteArray?) {
        if(keyStore == null) throw StackException("Key wasn't retrieved on initialization")

        if(payload == null || payload.size != 29 ) throw StackException("Invalid legacy audit size")

        try {
            val opResultId = TagId(ProtocolTagIds.auditTagId)
            val opResultTag = keyStore!!.getTag(opResultId)
            val oldOpResultData = opResultTag!!.getData()
            // Keeps the op result already stored in the audit tag, or uses 0 when the tag's data
            // is empty.
            val opResult: Byte = if (oldOpResultData.isEmpty()) 0 else oldOpResultData[0]

            // We have to parse it manually and wrap it in a Audit matching the new Audit format.
            val goData = ByteArray(13)
            System.arraycopy(payload, 0, goData, 0, 13)
            val openData = ByteArray(16)
            System.arraycopy(payload, 13, openData, 0, 16)
            val entries : ArrayList<AuditEntry> = arrayListOf<AuditEntry>(AuditEntry(2L, goData), AuditEntry(1L, openData))
            val newAuditData = AuditCodec.serialize(entries)

            // The stored op result and the serialized entries are wrapped in an AuditRecord, and
            // its serialized form replaces the tag data.
            val newAudit = AuditRecord(opResult.withPrefix(newAuditData))
            opResultTag.setData(newAudit.serialize())
            keyStore!!.addTag(opResultTag)
        } catch (e: Exception) {
            logger.error("JustIN Mobile Protocol layer, updateAudit: ${e.localizedMessage}")
        }
    }
    /**
     * The whole payload becomes the new audit data through AuditRecord. An empty payload throws
     * StackException, while failures inside the try, such as a payload AuditRecord cannot handle,
     * are only logged.
     */
    private fun writeAudit(payload: ByteArray?) {
        if(keyStore == null) throw StackException("Key wasn't retrieved on initialization")

        if(payload == null || payload.isEmpty()) throw StackException("Invalid audit and opResult size")

        try {
            val auditTagId = TagId(ProtocolTagIds.auditTagId)
            val auditTag = keyStore!!.getTag(auditTagId)
            val newAudit = AuditRecord(payload)
            auditTag!!.setData(newAudit.serialize())
            keyStore!!.addTag(auditTag)
        } catch (e: Exception) {
            logger.error("JustIN Mobile Protocol layer, updateAudit: ${e.localizedMessage}")
        }
    }

    /**
     * OPEN must be at least 9 bytes long and start with 0. Beyond that, the bytes are left for
     * transmit to interpret.
     */
    private fun validateOpen(input: ByteArray) : ResultStatus {
        if(input.size < 9) {
            logger.info("Invalid OPEN size")
            return ResultStatus.GENERIC_ERROR
        }
        if(input[0] != 0.toByte()) {
            logger.info("Invalid OPEN Command value")
            return ResultStatus.GENERIC_ERROR
        }
        return ResultStatus.SUCCESS
    }
    /**
     * The full OPEN packet goes to transmit. On any exception the table is cleared and NOT_FOUND
     * is returned, and sessionActive keeps its previous value.
     */
    private fun processOpen(input: ByteArray) : ResultStatus {
        try {
            val payload : Pair<TagTable, Boolean> = outputInstance.transmit(input)
            keyStore = payload.first
            sessionActive = payload.second
            return ResultStatus.SUCCESS
        } catch (e: Exception) {
            logger.info("Failed processing OPEN Command: ${e.localizedMessage}")
            keyStore = null
            return ResultStatus.NOT_FOUND
        }
    }

    /**
     * CLOSE is exactly [1, opResult].
     */
    private fun validateClose(input: ByteArray) : ResultStatus {
        if(input.size != 2) {
            logger.info("Invalid CLOSE size")
            return ResultStatus.GENERIC_ERROR
        }
        if(input[0] != 1.toByte()) {
            logger.info("Invalid CLOSE Command value")
            return ResultStatus.GENERIC_ERROR
        }
        return ResultStatus.SUCCESS
    }
    /**
     * Since validateClose allows only 2 bytes, the size check always passes here, and byte 1 is
     * recorded as the op result.
     */
    private fun handleClose(payload: ByteArray) : ResultStatus {
        if(keyStore == null) throw StackException("No key is present")
        if(payload.size > 1) {
            updateOpResult(payload[1])
        }
        return ResultStatus.SUCCESS
    }

    /**
     * READ TAG is exactly [2, tagId].
     */
    private fun validateReadTag(input: ByteArray) : ResultStatus {
        if (input.size != 2) {
            logger.info("Invalid READ TAG size")
            return ResultStatus.GENERIC_ERROR
        }
        if (input[0] != 2.toByte()) {
            logger.info("Invalid READ TAG Command value")
            return ResultStatus.GENERIC_ERROR
        }
        return ResultStatus.SUCCESS
    }
    /**
     * The checks run in order: missing tag gives NOT_FOUND, forbidden gives GENERIC_ERROR, not
     * READABLE gives NOT_FOUND, and the security flag check gives GENERIC_ERROR. The placeholder
     * [0] returned with a failure is dropped by encodeReadResponse.
     */
    private fun getTagData(tagId: TagId, readWithoutSecurity: Boolean) : Pair<ResultStatus, ByteArray>{
        if (keyStore == null) throw StackException("Key wasn't initialized")

        logger.info("JustIN Mobile Protocol layer (getTagData)")
        val tag = keyStore!!.getTag(tagId)
        if (tag == null) {
            logger.info("JustIN Mobile Protocol layer (getTagData): Tag doesn't exist in key")
            return Pair(ResultStatus.NOT_FOUND, byteArrayOf(0))
        } else if (tag.isForbidden()) {
            logger.info("JustIN Mobile Protocol layer (getTagData - ${tag.getTagId().serialize().toHexString()}): Forbidden")
            return Pair(ResultStatus.GENERIC_ERROR, byteArrayOf(0))
        }
        else if (!tag.flags!!.contains(Tag.Flag.READABLE)) {
            logger.info("JustIN Mobile Protocol layer (getTagData - ${tag.getTagId().serialize().toHexString()}): Tag not readable")
            return Pair(ResultStatus.NOT_FOUND, byteArrayOf(0))
        }
        else if (!readWithoutSecurity && !tag.flags.contains(Tag.Flag.READ_WITHOUT_SECURITY)) {
            logger.info("JustIN Mobile Protocol layer (getTagData - ${tag.getTagId().serialize().toHexString()}): READ_WITHOUT_SECURITY flag missing while not in a session")
            return Pair(ResultStatus.GENERIC_ERROR, byteArrayOf(0))
        }
        else {
            logger.info("JustIN Mobile Protocol layer (getTagData - ${tag.getTagId().serialize().toHexString()}): Sending ${tag.getDataString()}")
            return Pair(ResultStatus.SUCCESS, tag.getData())
        }
    }
    private fun handleReadTag(incoming: ByteArray, readWithoutSecurity: Boolean) : Pair<ResultStatus, ByteArray>{
        if(keyStore == null) throw StackException("No key is present or requested tag is not valid")

        // The tag id is the single byte that follows the command byte.
        val tagIdentifier: ByteArray = byteArrayOf(incoming[1])
        val tagId = TagId(tagIdentifier)
        return getTagData(tagId, readWithoutSecurity)
    }

    /**
     * WRITE TAG is [3, tagId, data...], so a packet with no data bytes still passes.
     */
    private fun validateWriteTag(input: ByteArray) : ResultStatus {
        if (input.size < 2) {
            logger.info("Invalid WRITE TAG size")
            return ResultStatus.GENERIC_ERROR
        }
        if (input[0] != 3.toByte()) {
            logger.info("Invalid WRITE TAG Command value")
            return ResultStatus.GENERIC_ERROR
        }
        return ResultStatus.SUCCESS
    }
    /**
     * Uses the same flag gate as reads, with WRITABLE and WRITE_WITHOUT_SECURITY. After that, the
     * audit tag is always written, the legacy audit tag is written even without a session, and any
     * other tag needs sessionActive.
     */
    private fun writeTagData(tagId: TagId, data: ByteArray, writeWithoutSecurity: Boolean) : ResultStatus {
        if (keyStore == null) throw StackException("Key wasn't retrieved on initialization")

        logger.info("JustIN Mobile Protocol layer (writeTagData)")
        val tag = keyStore!!.getTag(tagId)

        if (tag == null) {
            logger.info("JustIN Mobile Protocol layer (writeTagData): Invalid tagNum code")
            return ResultStatus.NOT_FOUND
        } else if (tag.isForbidden()) {
            logger.info("JustIN Mobile Protocol layer (writeTagData - ${tag.getTagId().serialize().toHexString()}): Forbidden")
            return ResultStatus.GENERIC_ERROR
        } else if (!tag.flags!!.contains(Tag.Flag.WRITABLE)) {
            logger.info("JustIN Mobile Protocol layer (writeTagData - ${tag.getTagId().serialize().toHexString()}): Tag not writable")
            return ResultStatus.NOT_FOUND
        } else if (!writeWithoutSecurity && !tag.flags.contains(Tag.Flag.WRITE_WITHOUT_SECURITY)) {
            logger.info("JustIN Mobile Protocol layer (writeTagData - ${tag.getTagId().serialize().toHexString()}): WRITE_WITHOUT_SECURITY flag missing while not in a session")
            return ResultStatus.GENERIC_ERROR
        } else if (tag.getTagId() == TagId(ProtocolTagIds.auditTagId)) {
            writeAudit(data)
            return ResultStatus.SUCCESS
        } else if (!sessionActive && tagId != TagId(ProtocolTagIds.legacyAuditTagId)) {
            logger.info("JustIN Mobile Protocol layer (writeTagData - ${tag.getTagId().serialize().toHexString()}): R/W operation not enabled")
            return ResultStatus.NOT_FOUND
        }
        else {
            logger.info("JustIN Mobile Protocol layer (writeTagData - ${tag.getTagId().serialize().toHexString()}): Got ${data.toHexString()}")
            // This path needs exactly 29 data bytes. Any other length makes updateLegacyAudit
            // throw StackException, which is not caught in processCommand.
            if (tag.getTagId() == TagId(ProtocolTagIds.legacyAuditTagId)) {
                updateLegacyAudit(data)
            } else if (tag.getTagId() == TagId(ProtocolTagIds.auditTagId)) {
                writeAudit(data)
            } else {
                // Ordinary tags take the raw payload and are stored back through addTag.
                tag.setData(data)
                keyStore!!.addTag(tag)
            }
            return ResultStatus.SUCCESS
        }


    }
    private fun handleWriteTag(incoming: ByteArray, writeWithoutSecurity: Boolean) : ResultStatus{
        if(keyStore == null) throw StackException("No key is present or requested tag is not valid")

        val tagIdentifier: ByteArray = byteArrayOf(incoming[1])
        val tagId = TagId(tagIdentifier)
        // For example, [3, 0x10, 0xAA, 0xBB] gives tag id [0x10] and payload [0xAA, 0xBB], while a
        // 2-byte packet gives an empty payload.
        val payload = ByteArray(incoming.size - 2)
        System.arraycopy(incoming, 2,payload, 0, incoming.size - 2)
        return writeTagData(tagId, payload, writeWithoutSecurity)
    }

    /**
     * Defines READY moving to CONNECTED on OnOpen and back to READY on OnClose, with events
     * handled by a QueueingExecutor.
     */
    private fun setupStateMachine(){
        stateMachine =
            TransitionBuilder
                .forState(ProtocolState.READY)
                .apply(
                    TransitionBuilder
                        .forEvent(StateEvent.OnOpen)
                        .stateTo(ProtocolState.CONNECTED)
                        .chain(
                            TransitionBuilder.forEvent(StateEvent.OnClose).stateTo(ProtocolState.READY).build()
                        )
                )
                .executor(QueueingExecutor())

        stateHolder = ProtocolStateHolder()
        stateMachine.apply {
            this.register(stateHolder)
            // For other coordinators the machine is moved to CONNECTED once, right away, and the
            // key comes from getKey with the session marked active. A failure leaves the table
            // null while the state stays CONNECTED.
            if(mStateCoordinator !is HceStackCoordinator){
                this.applyOnce(StateEvent.OnOpen, stateHolder)
                try {
                    val payload = outputInstance.getKey()
                    keyStore = payload
                    sessionActive = true
                } catch (e: Exception) {
                    logger.info("Failed retrieving Key: ${e.localizedMessage}")
                    keyStore = null
                }
            }

        }
    }

    /**
     * Returns the encoded status response for one packet. The writeWithoutSecurity flag is passed
     * to both read and write handling.
     */
    open fun processCommand(input: ByteArray, writeWithoutSecurity: Boolean) : ByteArray {
        logger.info("JustIN Mobile Protocol layer, identifying command for packet: ${input.toHexString()}")
        val command : Command = parseCommand(input)

        try {
            // The current state is read from the registered holder each call, so the state
            // persists across calls.
            when (stateHolder.getState() as ProtocolState) {
                ProtocolState.READY -> {
                    if (command == Command.Open) {
                        logger.info("JustIN Mobile Protocol layer, treating OPEN command: ${input.toHexString()}")
                        val openResult = validateOpen(input)
                        val result = if (openResult == ResultStatus.SUCCESS) {
                            encodeOpenResult(processOpen(input))
                        } else {
                            // A failed validation encodes only the status byte, matching what
                            // encodeOpenResult would produce.
                            encodeReadResponse(Pair(openResult, ByteArray(0)))
                        }
                        logger.info("JustIN Mobile Protocol layer, responding to OPEN command: ${result.toHexString()}")
                        // OnOpen fires whatever the OPEN result was, so even a failed OPEN moves
                        // to CONNECTED. Later commands then throw StackException from the
                        // null-table checks until a CLOSE returns the machine to READY.
                        stateMachine.fire(StateEvent.OnOpen, stateHolder)
                        return result
                    } else {
                        // Any other command in READY gets a single GENERIC_ERROR byte, and the
                        // state does not change.
                        val result = encodeOpenResult(ResultStatus.GENERIC_ERROR)
                        logger.info("JustIN Mobile Protocol layer, received something aside from OPEN when READY")
                        return result
                    }
                }
                ProtocolState.CONNECTED -> {
                    when (command) {
                        Command.Open -> {
                            // A repeated OPEN while CONNECTED is rejected, and the current table
                            // is kept.
                            return encodeOpenResult(ResultStatus.GENERIC_ERROR)
                        }
                        Command.Close -> {
                            logger.info("JustIN Mobile Protocol layer, treating CLOSE command: ${input.toHexString()}")
                            val closeResult = validateClose(input)
                            val result = if (closeResult == ResultStatus.SUCCESS) {
                                encodeCloseResult(handleClose(input))
                            } else {
                                encodeCloseResult(closeResult)
                            }
                            logger.info("JustIN Mobile Protocol layer, responding to CLOSE command: ${result.toHexString()}")
                            // OnClose fires even when validation failed, so any CLOSE packet
                            // returns the machine to READY.
                            stateMachine.fire(StateEvent.OnClose, stateHolder)
                            return result
                        }
                        Command.ReadTag -> {
                            logger.info("JustIN Mobile Protocol layer, treating READ TAG command: ${input.toHexString()}")
                            val readResult = validateReadTag(input)
                            val result = if (readResult == ResultStatus.SUCCESS) {
                                // The same flag that governs writes also decides whether
                                // READ_WITHOUT_SECURITY is required.
                                encodeReadResponse(handleReadTag(input, writeWithoutSecurity))
                            } else {
                                encodeReadResponse(Pair(readResult, byteArrayOf(0)))
                            }
                            logger.info("JustIN Mobile Protocol layer, responding to READ TAG command: ${result.toHexString()}")
                            return result
                        }
                        Command.WriteTag -> {
                            logger.info("JustIN Mobile Protocol layer, treating WRITE TAG command: ${input.toHexString()}")
                            val result = validateWriteTag(input)
                            val response = if (result == ResultStatus.SUCCESS) {
                                encodeWriteResult(handleWriteTag(input, writeWithoutSecurity))
                            } else {
                                encodeWriteResult(result)
                            }
                            logger.info("JustIN Mobile Protocol layer, responding to WRITE TAG command: ${response.toHexString()}")
                            return response
                        }
                    }
                }
            }
        } catch(e: ProtocolException) {
            // Only ProtocolException is turned into StackException here, and other exceptions from
            // the handlers pass through unchanged.
            logger.error("Invalid event, logic violation: ${e.localizedMessage}")
            throw StackException(e.localizedMessage ?: "null")
        }
    }

    /**
     * Both states share STATE_NAME as their name.
     */
    private enum class ProtocolState: State {
        READY,
        CONNECTED;

        override fun stateName(): String = STATE_NAME
    }

    private enum class StateEvent: Event {
        OnOpen,
        OnClose,
    }

    /**
     * This is the task registered with the state machine, and processCommand reads the current
     * state through it.
     */
    private inner class ProtocolStateHolder: AbstractTask()
}
