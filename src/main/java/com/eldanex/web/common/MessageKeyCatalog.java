/*
 * Collects dotted message-key strings used as error and warning identifiers. HttpResponseWrapper
 * passes the file-streaming exception key to BaseTeamsException whenever it wraps an IOException
 * or an encoding error.
 */
package com.eldanex.web.common;

public class MessageKeyCatalog {

    // *************** Common messages ********************* 
    public static final String MESSAGE_COMMON_INVALID_ACTION_ERROR_KEY = "message.error.common.invalidaction";
    
    // *************** MultiPage Preview messages ********************* 
    public static final String MESSAGE_ERROR_MULTI_PAGE_PREVIEW_NO_DATA_KEY = "message.error.multi.page.preview.no.data";
    public static final String MESSAGE_ERROR_MULTI_PAGE_PREVIEW_EXCEPTION_KEY = "message.error.multi.page.preview.exception";
    
    // *************** File streaming messages ********************* 
    public static final String MESSAGE_ERROR_FILE_STREAMING_EXCEPTION_KEY = "message.error.file.streaming.exception";
    /**
     * Each file-streaming key shares the prefix message.error.file.streaming and differs only in
     * its final segments, e.g. bad.parameter here.
     */
    public static final String MESSAGE_ERROR_FILE_STREAMING_BAD_PARAMETER_KEY = "message.error.file.streaming.bad.parameter";
    public static final String MESSAGE_ERROR_FILE_STREAMING_BAD_POOL_ADDRESS_KEY = "message.error.file.streaming.bad.pool.address";
    public static final String MESSAGE_ERROR_FILE_STREAMING_NO_STORAGE_ADDRESS_KEY = "message.error.file.streaming.no.storage.address";
    public static final String MESSAGE_ERROR_FILE_STREAMING_NO_DATA_KEY = "message.error.file.streaming.no.data";
    
    // *************** Vocabulary Search messages ********************* 
    public static final String MESSAGE_WARNING_MAX_RESULTS_VOCAB_SEARCH = "message.warning.max.results.vocab.search";
 
    // *************** File downloading messages ********************* 
    public static final String MESSAGE_WARNING_TOO_LARGE_FOR_DOWNLOAD = "message.warning.too.large.for.download";
}
