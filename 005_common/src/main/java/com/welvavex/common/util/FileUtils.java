package com.welvavex.common.util;

import com.welvavex.common.sqlite.database.TextUtils;
import com.welvavex.util.android.FileErrorCode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.SocketTimeoutException;
import java.util.Date;

/**
 * A single static instance is set through setInstance. Subclasses supply the space and move
 * operations.
 */
public abstract class FileUtils {
    public static final String FILE_URL_PREFIX = "file://";

    /**
     * These are binary units, unlike the decimal ones in TextUtils.readableDataSize.
     */
    public static final long ONE_KB_IN_BYTES = 1024; //1 KB = 1024 Bytes
    public static final long ONE_MB_IN_BYTES = ONE_KB_IN_BYTES * 1024; //1 MB = 1024 KB
    public static final long ONE_GB_IN_BYTES = ONE_MB_IN_BYTES * 1024; //1 GB = 1024 MB

    private static FileUtils instance;
    
    public static FileUtils getInstance() {
    	return instance;
    }
    
    public static void setInstance(FileUtils fileUtils) {
    	instance = fileUtils;
    }
    
    public enum FileMoveStatus {
    	MOVED,
        FILE_LOCKED,
        ERROR,
    }


    /**
     * Delete a directory or file
     * 
     * @param directoryRoot the directory or file
     * @return SUCCESS if there was no problem

     */
    public FileErrorCode delete(File directoryRoot) {
        return delete(directoryRoot, null);
    }
    
    /**
     * Delete a directory tree
     * NOTE: This method may be resource intensive
     * 
     * @param directoryRoot the top-most directory containing subdirectories and files
     * @param fileFilter if non-null, use this as the filter for files to delete
     * @return SUCCESS if there was no problem
     */
    public FileErrorCode delete(File directoryRoot, FileFilter fileFilter) {
        // A null or missing target counts as already deleted.
        if (directoryRoot == null || !directoryRoot.exists()) {
            return FileErrorCode.SUCCESS;
        }
        
        // A read-only target is first made writable. It is reported READ_ONLY only if that also
        // fails.
        if (!directoryRoot.canWrite()) {
            //try making writable if we can
            if (!directoryRoot.setWritable(true)) {
                LogUtils.w("Can't delete file '" + directoryRoot + "'. File is read-only.");
                return FileErrorCode.READ_ONLY;
            }
        }
        
        FileErrorCode subfileErrorCode = FileErrorCode.SUCCESS;
        FileErrorCode errorCode = FileErrorCode.SUCCESS;

        if (directoryRoot.isDirectory()) {

            // The filter applies at every level of the recursion. Recursion depth follows the
            // depth of the tree.
            File[] files = directoryRoot.listFiles(fileFilter);
            if (files != null) {
                for (File file : files) {
                    FileErrorCode subfileResult = delete(file, fileFilter); //WARNING: recursion watch out for stack overflow
                    if (subfileResult != FileErrorCode.SUCCESS) {
                        subfileErrorCode = subfileResult;
                    }
                }
            }

            // Ensure the directory is empty before delete request
            files = directoryRoot.isDirectory() ? directoryRoot.listFiles() : null;
            if (files == null || files.length == 0) {
                LogUtils.i("Deleting: " + directoryRoot.toString());

                //rename the directory before deleting to avoid locking issues
                File fileToDelete = new File(directoryRoot.getPath() + new Date().getTime());
                if (directoryRoot.renameTo(fileToDelete)) {
                    if (!fileToDelete.delete()) {
                        LogUtils.w("Can't delete file '" + fileToDelete + "'");
                        errorCode = FileErrorCode.UNKNOWN;
                    }
                } else {
                    LogUtils.w("Can't rename file before deleting: " + directoryRoot);
                    if (!directoryRoot.delete()) {
                        LogUtils.w("Can't delete file '" + directoryRoot + "'");
                        errorCode = FileErrorCode.UNKNOWN;
                    }
                }
            }
        } else {
            // Plain files are deleted directly, without the rename step.
            LogUtils.i("Deleting: " + directoryRoot.toString());
            if (!directoryRoot.delete()) {
                LogUtils.w("Can't delete file '" + directoryRoot + "'");
                errorCode = FileErrorCode.UNKNOWN;
            }
        }

        // A failure inside the tree takes precedence over the result for the root itself.
        return subfileErrorCode != FileErrorCode.SUCCESS ? subfileErrorCode : errorCode;
    }
    
    /**
     * Create a directory
     * 
     * @param directory the name of the directory
     * @return errorCode, which will be {@link FileErrorCode#SUCCESS} if there wasn't a problem
     */
    public FileErrorCode makeDirectory(File directory, boolean nomedia) {
        // An existing, readable directory returns at once, and no .nomedia file is added to it.
        boolean result =
            directory.exists() &&
            directory.isDirectory() &&
            directory.canRead();
    
        if (result) {
            return FileErrorCode.SUCCESS;
        } else if (!directory.mkdirs()) {
            LogUtils.w("Can't read or create directory " + directory.getPath());
            return FileErrorCode.DIR_NOT_FOUND;
        } else {
            if (nomedia) {
                // The .nomedia file is made only for a directory just created. Failing to make it
                // is logged but still returns SUCCESS.
                File nomediaFile = new File(directory.getPath() + "/.nomedia");
                if (! nomediaFile.exists()) {
                    try {
                        if (! nomediaFile.createNewFile()) {
                            LogUtils.w("Unable to create file: " + nomediaFile);
                        }
                    } catch (IOException e) {
                        //just note the error
                        LogUtils.w("IOException of type "+e.getClass().getName()+" while creating file '"+nomediaFile+"'", e);
                    }
                }
            }
            return FileErrorCode.SUCCESS;
        }
    }

    /**
     * Save file to disk from string
     * @param data data to save
     * @param file file to save to
     * @param overwrite overwrite if destination file already exists
     * @return SUCCESS if there was no problem
     */
    public FileErrorCode saveToFile(final String data, final File file, final boolean overwrite) {
        // When overwrite is false the text is appended to the existing content. Text is encoded
        // with the platform default charset.
        try (FileOutputStream fos = new FileOutputStream(file, !overwrite); OutputStreamWriter osw = new OutputStreamWriter(fos)) {
            osw.write(data);
            osw.flush();
            fos.flush();
        } catch (IOException e) {
            LogUtils.e("Failed to save data to file: " + file.getName() + " " + e.getMessage(), e);
            return FileErrorCode.UNKNOWN;
        }
        
        return FileErrorCode.SUCCESS;
    }
    
    /**
     * Copies an input stream to an output file
     * 
     * @param inputStream the input stream to copy (and close)
     * @param file {@link java.io.File} to write to
     * @param overwrite overwrite if destination file already exists
     * @param nomedia if true, create a .nomedia file associated with the directory containing the file
     *        defined by file
     * @param taskCanceller {@link TaskCanceller} that we check periodically while downloading to determine 
     *        if the download should be cancelled.  Can be null if you don't care about the download being
     *        cancelled.
     * @param streamProgressTracker {@link StreamProgressTracker} that we send progress information to while writing.
     *        Can be null if you don't care about the progress of the write operation.
     * @return {@link com.welvavex.util.android.FileErrorCode} of {@link FileErrorCode#CANCELLED} is taken from the
     *         taskCanceller param and it has been cancelled, otherwise return {@link FileErrorCode#SUCCESS} if there
     *         was no problem, error result otherwise.
     */
    public FileErrorCode saveToFile(InputStream inputStream, File file, boolean overwrite, boolean nomedia, 
                                    TaskCanceller taskCanceller, StreamProgressTracker streamProgressTracker) {
        FileErrorCode errorCode;

        if (LogUtils.isLoggable(LogUtils.DEBUG)) {
            LogUtils.d("Saving stream to file '" + file + "'...");
        }

        OutputStream os = null;
        
        try {
            if(!overwrite && file.exists()) {
                LogUtils.i("Appending to existing file'"+file+"': length before: "+file.length());
            }

            // Create the parent directory if it does not exist
            File parentFile = file.getParentFile();
            errorCode = makeDirectory(parentFile, nomedia);
            if(errorCode != FileErrorCode.SUCCESS) {
                LogUtils.e("Error creating parent directory '"+parentFile+"'");
                return errorCode;
            }
            
            // When overwrite is false the stream opens in append mode, so new data follows the
            // existing content.
            os = new BufferedOutputStream(new FileOutputStream(file, !overwrite));
            StreamUtils.copyStream(inputStream, os, taskCanceller, streamProgressTracker);
            
            LogUtils.i("Finished writing file'"+file+"': length after: "+file.length());            
        } catch(SocketTimeoutException e) {
            String exceptionMsg = e.getMessage();
            LogUtils.w("SocketTimeoutException of type "+e.getClass().getName()+" while copying to file '"+file+"': "+exceptionMsg, e);
            return FileErrorCode.NETWORK_TIMEOUT;
        } catch(IOException e) {
            String exceptionMsg = e.getMessage();
            LogUtils.w("IOException of type "+e.getClass().getName()+" while copying to file '"+file+"': "+exceptionMsg, e);
            return FileErrorCode.UNKNOWN;
        } finally {
        	            
            //close the input stream
            try {
                // The input stream is closed on every path, including an early return after a
                // directory error. The caller must not reuse it.
                inputStream.close();
            } catch (IOException e) {
            	LogUtils.w("IOException while closing input stream", e);
            }

            if (os != null) {
                //close the output stream
                try {
                    os.close();
                } catch (IOException e) {
                    LogUtils.w("IOException while closing output stream", e);
                }
            }
        }
        
        // Cancellation is checked only after the copy ends and the streams are closed. A cancelled
        // copy reports CANCELLED, not SUCCESS.
        if (taskCanceller != null && taskCanceller.isCancelled()) {
            errorCode = FileErrorCode.CANCELLED;
        } else {
        	errorCode = FileErrorCode.SUCCESS;
        }
        
        return errorCode;
    }

    /**
     * strip the path, protocol etc portion from a filename
     * @param source
     * @return
     */
    public String getUnqualifiedFilename(String source)
    {
        // Null, empty or blank input gives "".
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        String result = source;

        int separatorPoint = result.lastIndexOf('/');
        //if it is 0 then there is probably a "//", which may be connected to a protocol
        if(0 < separatorPoint) {
            result = result.substring(separatorPoint+1);
        }

        //do it all over again for "\"
        separatorPoint = result.lastIndexOf('\\');
        // Backslash paths are handled the same way, e.g. "C:\dir\x.txt" gives "x.txt".
        if (0 < separatorPoint) {
            result = result.substring(separatorPoint+1);
        }

        return result;
    }
    
    /**
    * Copy a file from source to destination.
    * 
    * @param inFile the source file.
    * @param outFile the destination file.
    * @param overwrite overwrite if destination file already exists
    * @param taskCanceller {@link TaskCanceller} that we check periodically while downloading to determine 
    *        if the download should be cancelled.  Can be null if you don't care about the download being
    *        cancelled.
    * @param streamProgressTracker {@link StreamProgressTracker} that we send progress information to while writing.
    *        Can be null if you don't care about the progress of the write operation.
    * @return SUCCESS if there was now problem
    */
    public FileErrorCode copyFile(final File inFile, final File outFile, final boolean overwrite, 
                                  final TaskCanceller taskCanceller, final StreamProgressTracker streamProgressTracker) {
        FileInputStream inFileStream;
        try {
            inFileStream = new FileInputStream(inFile);
        } catch (FileNotFoundException fnfe) {
            LogUtils.e("Unexpected FileNotFoundException copying '"+inFile+"' to '"+outFile+"'");
            // A missing source returns here before any output file or directory is created.
            return FileErrorCode.FILE_NOT_FOUND;
        }
        
        // saveToFile closes inFileStream, so it is not closed here.
        FileErrorCode result = saveToFile(inFileStream, outFile, overwrite, false, taskCanceller, streamProgressTracker);
        if (FileErrorCode.SUCCESS != result) {
            if (FileErrorCode.CANCELLED == result) {
                LogUtils.i("Cancelled copying file '"+inFile+"' to '"+outFile+"'");
            } else {
                LogUtils.e(result+" error copying '"+inFile+"' to '"+outFile+"'");
            }
        } else {
            LogUtils.d("Successfully copied file '"+inFile+"' to '"+outFile+"'");
        }
        return result;
    }
    
    /**
     * Get the size of the file in string from bytes format
     * @param fileSizeInBytes
     * @return string of file size represented in kb or mb appropriately
     */
    public String getSizeDisplayText(long fileSizeInBytes) {
        String fileSizeDisplayText = null;
        long quotient;

        if(0 == fileSizeInBytes){
            fileSizeDisplayText = "0 KB";
        } else {
            quotient = fileSizeInBytes / ONE_GB_IN_BYTES;
            // A unit is used only above 5 whole units, and division truncates. 6442450944 bytes
            // gives "6 GB", while 5 GB gives "5120 MB".
            if (quotient > 5) /* This is arbitrary value just to represent the file size in GB */ {
                //file size in GBs
                fileSizeDisplayText = String.format("%1$d GB", quotient);
            } else {
                quotient = fileSizeInBytes / ONE_MB_IN_BYTES;
                if (quotient > 5) /* This is arbitrary value just to represent the file size in MB */ {
                    //file size in MBs
                    fileSizeDisplayText = String.format("%1$d MB", quotient);
                } else {
                    quotient = fileSizeInBytes / ONE_KB_IN_BYTES;
                    if (quotient > 5) /* This is arbitrary value just to represent the file size in KB */ {
                        //file size in KBs
                        fileSizeDisplayText = String.format("%1$d KB", quotient);
                    }else{
                        //file size in bytes, display as it is
                        if (fileSizeInBytes == 1) {
                            fileSizeDisplayText = "1 byte";
                        } else {
                            fileSizeDisplayText = String.format("%1$d bytes", fileSizeInBytes);
                        }
                    }
                }
            }
        }
        return fileSizeDisplayText;
    }

    public long getRemainingSpaceMb(File file){
        // Integer division truncates, e.g. 1572864 bytes gives 1.
        return getRemainingSpaceBytes(file) / FileUtils.ONE_MB_IN_BYTES;
    }

    public abstract long getRemainingSpaceBytes(File file);

    public abstract long getTotalSpaceBytes(File file);

    public abstract FileMoveStatus moveFileWithStatus(File inFile, File outFile);

    /**
     * This truncates any existing file. The caller keeps ownership of inputStream, which is not
     * closed, and read or write errors are thrown.
     */
    public void writeBytesToFile(InputStream inputStream, File file) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            byte[] data = new byte[2048];
            fileOutputStream = new FileOutputStream(file);
            int byteRead;
            // The loop reads until read returns -1. A zero-byte read writes nothing and the loop
            // continues.
            while ((byteRead = inputStream.read(data)) > -1) {
                fileOutputStream.write(data, 0, byteRead);
            }
        } finally {
            if(fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }
}
