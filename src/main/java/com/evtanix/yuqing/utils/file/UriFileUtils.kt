/*
 * Resolves an Android Uri to a local file path, which is always delivered through a callback
 * rather than returned, and also offers helpers for extensions, MIME types, folder sizes,
 * recursive deletion and collision-free file creation. getPathFromUri chooses a strategy by
 * document authority or Uri scheme. Most branches query the provider's _data column and call back
 * right away. The fallback instead builds a file name with resolveMediaFileName, creates an empty
 * file in a cache Documents directory through createSecureFile, and posts copyUriToFile to
 * GlobalHandler; the callback gets that file's path only after the copy completes. Some paths end
 * without any callback: a document Uri with none of the three handled authorities, a scheme other
 * than content or file, or a failed file creation.
 */
package com.evtanix.yuqing.utils.file

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.evtanix.yuqing.core.utils.GlobalHandler
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import java.util.UUID
import kotlin.jvm.internal.Ref

object UriFileUtils {
    /**
     * Document Uris are checked before the scheme, because a document Uri also has the content
     * scheme and would otherwise reach the generic _data query.
     */
    fun getPathFromUri(context: Context, uri: Uri, callback: (String?) -> Unit) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            when {
                // Only these three authorities are handled here. Any other document Uri falls
                // through the when, and the callback is never invoked.
                isDownloadsDocumentUri(uri) -> resolveDownloadsDocumentPath(context, uri, callback)
                isExternalStorageDocumentUri(uri) -> resolveExternalStoragePath(uri, callback)
                isMediaDocumentUri(uri) -> resolveMediaStorePath(context, uri, callback)
            }
        } else {
            when {
                ContentResolver.SCHEME_CONTENT.equals(
                    uri.scheme,
                    ignoreCase = true
                ) -> when {
                    // The path is never resolved for this authority: the last path segment is
                    // passed on as the result.
                    isGooglePhotosUri(uri) -> callback(uri.lastPathSegment)
                    isQqBrowserUri(uri) -> {
                        // 从 QQBrowser 路径获取文件
                        var path = uri.path
                        // The trimmed path is resolved under the primary external storage root,
                        // not under the provider's own directory.
                        val externalDir = Environment.getExternalStorageDirectory()
                        path = when {
                            path?.contains("/QQBrowser") == true -> {
                                // Drops the first 10 characters, which is the length of
                                // "/QQBrowser". For example, "/QQBrowser/Download/a.pdf" becomes
                                // "/Download/a.pdf".
                                path.substring(10)
                            }

                            path?.contains("/external_path") == true -> {
                                // Drops the first 14 characters, which is the length of
                                // "/external_path". For example, "/external_path/Download/a.pdf"
                                // becomes "/Download/a.pdf".
                                path.substring(14)
                            }

                            else -> {
                                path
                            }
                        }

                        val file = File(externalDir, path ?: "")
                        // Existence is checked on disk, so a trimmed path with no real file
                        // reports null instead of a guessed path.
                        callback(if (file.exists()) file.toString() else null)
                    }

                    isHuaweiFileUri(uri) -> {
                        val path = uri.path
                        val fileName = if (path?.startsWith("/root") == true) {
                            // Removes only the leading "/root". For
                            // example, "/root/storage/a.pdf" gives "/storage/a.pdf".
                            path.removePrefix("/root")
                        } else {
                            // Without the "/root" prefix, the provider is asked for its _data
                            // column, and the result may be null.
                            queryDataColumn(context, uri, null, null)
                        }
                        callback(fileName)
                    }

                    else -> {
                        // The _data column is tried first, because it gives a direct path with no
                        // copy. The cache copy is used only when it is missing or blank.
                        val path = queryDataColumn(context, uri, null, null)
                        if (path.isNullOrBlank()) {
                            resolveContentUriPath(context, uri, callback)
                        } else {
                            callback(path)
                        }
                    }
                }

                // For file-scheme Uris the path is already local, so it is passed through
                // unchanged.
                ContentResolver.SCHEME_FILE.equals(uri.scheme, ignoreCase = true) -> callback(uri.path)
            }
        }
    }

    /**
     * Fallback for generic content Uris. The copy goes to the external cache Documents directory,
     * whereas the Downloads fallback uses the internal cache.
     */
    private fun resolveContentUriPath(context: Context, uri: Uri, callback: (String?) -> Unit) {
        resolveMediaFileName(
            context,
            uri,
            ExternalCacheDirCopyCallback(context, uri, callback)
        )
    }

    /**
     * 外部存储缓存目录拷贝回调类
     *
     * @property context Context对象，用于访问系统资源和服务
     * @property uri 需要拷贝的文件Uri
     * @property callback 拷贝完成后的回调函数，参数为拷贝后文件路径
     */
    private class ExternalCacheDirCopyCallback(
        private val context: Context,
        private val uri: Uri,
        private val callback: (String?) -> Unit,
    ) : (String?) -> Unit {

        /**
         * Receives the chosen file name, reserves a unique empty file for it, and only then
         * schedules the copy. If the file cannot be created, nothing is posted and the outer
         * callback never runs.
         */
        override fun invoke(fileName: String?) {
            // context.externalCacheDir can be null. File(null, child) then resolves "Documents"
            // relative to the process working directory.
            val externalDocumentDir = getExternalCacheDocumentsDir(context)
            val destFile = createSecureFile(fileName, externalDocumentDir)
            val filePath = destFile?.absolutePath
            if (filePath != null) {
                // The copy is deferred to the GlobalHandler queue, so the outer callback arrives
                // asynchronously after getPathFromUri has returned.
                GlobalHandler.post {
                    copyInBackground(context, uri, filePath, callback)
                }
            }
        }

        private fun copyInBackground(
            context: Context,
            uri: Uri,
            filePath: String,
            callback: (String?) -> Unit,
        ) {
            // The path reported is the reserved destination, and it is reported only if
            // copyUriToFile signals a full copy.
            copyUriToFile(context, uri, filePath) { callback(filePath) }
        }
    }

    /**
     * 缓存目录拷贝回调类
     *
     * @property context Context对象，用于获取文件系统和内容解析器等上下文信息
     * @property uri 需要拷贝的文件Uri
     * @property callback 拷贝完成后的回调函数，参数为拷贝后文件路径
     */
    private class CacheDirCopyCallback(
        private val context: Context,
        private val uri: Uri,
        private val callback: (String?) -> Unit,
    ) : (String?) -> Unit {

        /**
         * Same flow as ExternalCacheDirCopyCallback, except the destination is the app-private
         * cacheDir/Documents directory.
         */
        override fun invoke(fileName: String?) {
            val cacheDocumentDir = getCacheDocumentsDir(context)
            val destFile = createSecureFile(fileName, cacheDocumentDir)
            val filePath = destFile?.absolutePath
            if (filePath != null) {
                GlobalHandler.post {
                    copyInBackground(context, uri, filePath, callback)
                }
            }
        }

        private fun copyInBackground(
            context: Context,
            uri: Uri,
            filePath: String,
            callback: (String?) -> Unit,
        ) {
            copyUriToFile(context, uri, filePath) { callback(filePath) }
        }
    }

    /**
     * Resolves a Downloads provider document in three stages: a raw path embedded in the id, then
     * a lookup of the numeric id under two download content bases, then a copy into the internal
     * cache.
     */
    private fun resolveDownloadsDocumentPath(context: Context, uri: Uri, callback: (String?) -> Unit) {
        val docId = DocumentsContract.getDocumentId(uri)
        if (docId != null && docId.startsWith("raw:")) {
            // A "raw:" document id already carries the path. For example,
            // "raw:/storage/emulated/0/Download/a.pdf" yields
            // "/storage/emulated/0/Download/a.pdf".
            callback(docId.substring(4))
            return
        }

        val downloadUris = arrayOf(
            "content://downloads/public_downloads",
            "content://downloads/my_downloads"
        )
        for (downloadUri in downloadUris) {
            try {
                // A non-numeric or null id throws here. The exception is caught and the next base
                // Uri is tried, so a failure on one base does not stop the search.
                val contentUri = ContentUris.withAppendedId(Uri.parse(downloadUri), docId.toLong())
                val path = queryDataColumn(context, contentUri, null, null)
                if (!path.isNullOrBlank()) {
                    callback(path)
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached only when neither base returned a usable _data path. The content is then copied
        // so that a real file path can still be reported.
        resolveMediaFileName(
            context,
            uri,
            CacheDirCopyCallback(context, uri, callback)
        )
    }

    /**
     * Picks a destination file name and hands it synchronously to callback, which is one of the
     * copy callbacks.
     */
    private fun resolveMediaFileName(context: Context?, uri: Uri, callback: (String?) -> Unit) {
        val mimeType = context?.contentResolver?.getType(uri)
        // The holder is shared with FileNameCallback, so the name produced on either branch ends
        // up in the same place before callback is called.
        val fileNameHolder = Ref.ObjectRef<String?>()

        // Without a MIME type, the name is cut from the Uri string. Otherwise a
        // random name such as "secure_<32 hex>.jpg" is used and the original name is not kept.
        if (mimeType == null && context != null) {
            FileNameCallback(fileNameHolder, uri, callback).invoke(null)
        } else {
            // 获取并使用文件扩展名
            val subType = mimeType ?: ""
            // Prefix matching means "image/jpeg; charset=x" still maps to ".jpg". Every video
            // subtype maps to ".mp4" and every audio subtype maps to ".mp3", whatever the real
            // container is.
            val extension = when {
                subType.startsWith("image/jpeg") -> ".jpg"
                subType.startsWith("image/png") -> ".png"
                subType.startsWith("image/gif") -> ".gif"
                subType.startsWith("image/webp") -> ".webp"

                subType.startsWith("video/") -> ".mp4"
                subType.startsWith("audio/") -> ".mp3"
                subType.startsWith("application/pdf") -> ".pdf"
                // This branch and the else branch both give ".dat", so vendor types get no special
                // extension.
                subType.startsWith("application/vnd") -> ".dat"
                else -> ".dat"
            }
            fileNameHolder.element = "secure_${UUID.randomUUID().toString().replace("-", "")}$extension"
            callback(fileNameHolder.element)
        }
    }

    /**
     * 根据解析出的路径确定文件名，路径为空时从Uri中截取
     */
    private class FileNameCallback(
        private val fileNameHolder: Ref.ObjectRef<String?>,
        private val uri: Uri,
        private val callback: (String?) -> Unit,
    ) : (String?) -> Unit {

        /**
         * With a path, only its last component is kept. Without one, the Uri string itself is cut
         * after its final slash.
         */
        override fun invoke(path: String?) {
            fileNameHolder.element = if (path == null) {
                getFileNameFromPath(uri.toString())
            } else {
                File(path).name
            }
            callback(fileNameHolder.element)
        }
    }

    /**
     * 获取文件扩展名
     */
    @JvmStatic
    fun getFileExtension(url: String?): String {
        // Returns "" for null, empty or extension-less input, and also for any exception. Callers
        // therefore never receive null.
        try {
            if (!TextUtils.isEmpty(url)) {
                val index = url?.indexOf("?") ?: -1
                return if (index == -1) {
                    // Uses the last dot of the last segment. For example, "a.tar.gz?x=1" gives
                    // "gz", and "dir.v2/file" gives "".
                    val extensionIndex = url?.lastIndexOf(".") ?: -1
                    // A dot that sits before the last slash belongs to a directory name, so that
                    // case yields no extension.
                    if (extensionIndex == -1 || extensionIndex < (url?.lastIndexOf('/') ?: -1)) {
                        ""
                    } else {
                        url?.substring(extensionIndex + 1) ?: ""
                    }
                } else {
                    val filename = url?.substring(0, index) ?: ""
                    if (TextUtils.isEmpty(filename)) {
                        ""
                    } else {
                        val extensionIndex = filename.lastIndexOf(".")
                        if (extensionIndex == -1 || extensionIndex < filename.lastIndexOf('/')) {
                            ""
                        } else {
                            filename.substring(extensionIndex + 1)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getMimeType(path: String?): String? {
        // The lookup uses the extension exactly as extracted from the path, with no change to its
        // letter case.
        val extension = getFileExtension(path)
        val mimeTypeMap = MimeTypeMap.getSingleton()
        return if (mimeTypeMap.hasExtension(extension)) {
            mimeTypeMap.getMimeTypeFromExtension(extension)
        } else {
            "*/*"
        }
    }

    /**
     * 从路径中获取文件名
     */
    fun getFileNameFromPath(path: String?): String? =
        path?.substring(path.lastIndexOf('/') + 1)

    /**
     * 获取目录大小
     */
    @JvmStatic
    fun getFolderSizeByPath(folderPath: String?): Long {
        // Null and empty paths count as size 0 and are never turned into a File.
        if (folderPath.isNullOrEmpty()) return 0L
        return getFolderSize(File(folderPath))
    }

    /**
     * 获取目录大小
     */
    @JvmStatic
    fun getFolderSize(folder: File?): Long = when {
        // A missing folder counts as 0. A plain file passed here also gives 0, because listFiles
        // returns null for non-directories.
        folder == null || !folder.exists() -> 0L
        else -> {
            // Sums file lengths and recurses into subdirectories. An unreadable directory, where
            // listFiles is null, contributes 0 instead of failing.
            folder.listFiles()?.let { files ->
                files.sumOf { file ->
                    if (file.isDirectory) getFolderSize(file) else file.length()
                }
            } ?: 0L
        }
    }

    /**
     * 格式化文件大小
     */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        // "#.##" keeps at most two decimals and drops trailing zeros. For example, 1536 gives
        // "1.5KB" and 1048576 gives "1MB", while exactly 0 is special-cased as "0.00B".
        val df = DecimalFormat("#.##")
        return when {
            size == 0L -> "0.00B"
            // Negative sizes also land here. For example, -5 gives "-5B".
            size < 1024 -> "${df.format(size.toDouble())}B"
            size < 1024 * 1024 -> "${df.format(size.toDouble() / 1024)}KB"
            // 1024 * 1024 * 1024 is 1073741824, which still fits in an Int, so the comparison
            // stays exact.
            size < 1024 * 1024 * 1024 -> "${df.format(size.toDouble() / (1024 * 1024))}MB"
            else -> "${df.format(size.toDouble() / (1024 * 1024 * 1024))}GB"
        }
    }

    /**
     * 递归删除文件或目录
     */
    @JvmStatic
    fun deleteRecursively(target: File?): Boolean {
        if (target == null) return false

        return when {
            // A file is removed directly. Anything that is neither a file nor a directory,
            // including a missing path, yields false.
            target.isFile -> target.delete()
            target.isDirectory -> {
                // An unlistable directory yields false without any attempt to delete it.
                target.listFiles()?.let { files ->
                    // 先尝试删除全部子项，全部成功后再删除目录本身
                    var allDeleted = true
                    for (file in files) {
                        if (!deleteRecursively(file)) {
                            allDeleted = false
                        }
                    }
                    // The directory is deleted only if every child was removed, since a non-empty
                    // directory cannot be deleted. Failed children are still left in place.
                    allDeleted && target.delete()
                } ?: false
            }
            else -> false
        }
    }

    /**
     * 检查文件大小是否超限
     * @param fileSize 文件实际大小(字节)
     * @param maxSizeMB 最大允许大小(MB)
     * @return 是否超出限制
     */
    fun exceedsLimit(fileSize: Long, maxSizeMB: Long): Boolean {
        // For example, maxSizeMB = 10 gives 10485760 bytes. A file of exactly that size does not
        // exceed the limit.
        val bytesPerMB = 1024L * 1024L
        val maxSizeBytes = maxSizeMB * bytesPerMB
        return fileSize > maxSizeBytes
    }

    /**
     * Reads the _data column from the first matching row. Every failure gives null, so callers
     * only need to handle null or blank results.
     */
    private fun queryDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        return try {
            cursor = context.contentResolver?.query(
                uri,
                arrayOf(MediaStore.Files.FileColumns.DATA),
                selection,
                selectionArgs,
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                // If the provider lacks the column, getColumnIndex returns -1 and getString
                // throws. The catch below turns that into null.
                cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
            } else {
                null  // 当cursor为null时返回null，而不是抛出异常
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // The cursor is closed on every path, including after a thrown exception.
            cursor?.close()
        }
    }

    /**
     * The document id must contain a colon. For example, "primary:Download/a.pdf" gives "<external
     * root>/Download/a.pdf"; the volume name before the colon is not consulted.
     */
    private fun resolveExternalStoragePath(uri: Uri, callback: (String?) -> Unit) {
        val docId = DocumentsContract.getDocumentId(uri)
        val split = docId.split(":")
        val fullPath = "${Environment.getExternalStorageDirectory()}/${split[1]}"
        callback(fullPath)
    }

    private fun resolveMediaStorePath(
        context: Context,
        uri: Uri,
        callback: (String?) -> Unit
    ) {
        val docId = DocumentsContract.getDocumentId(uri)
        val split = docId.split(":")
        // The prefix of the id chooses the MediaStore table. For example, "image:42" queries
        // Images with _id = 42, and an unknown prefix falls back to the generic external Files
        // table.
        val contentUri = when (split[0]) {
            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Files.getContentUri("external")
        }
        // The id is bound as a selection argument rather than placed into the SQL text.
        val selection = "_id=?"
        val selectionArgs = arrayOf(split[1])
        val path = queryDataColumn(context, contentUri, selection, selectionArgs)
        callback(path)
    }

    /** Google 相册 路径check */
    private fun isGooglePhotosUri(uri: Uri): Boolean =
        "com.google.android.apps.photos.content" == uri.authority

    /** @return Whether the Uri authority is Downloads. */
    private fun isDownloadsDocumentUri(uri: Uri): Boolean =
        "com.android.providers.downloads.documents" == uri.authority

    /** @return Whether the Uri authority is ExternalStorageProvider  */
    private fun isExternalStorageDocumentUri(uri: Uri): Boolean =
        "com.android.externalstorage.documents" == uri.authority

    /** @return Whether the Uri authority is MediaProvider  */
    private fun isMediaDocumentUri(uri: Uri): Boolean =
        "com.android.providers.media.documents" == uri.authority

    /** @return Whether the Uri authority is HuaweiFile , 华为文件 */
    private fun isHuaweiFileUri(uri: Uri): Boolean =
        "com.huawei.hidisk.fileprovider" == uri.authority || "com.huawei.filemanager.share.fileprovider" == uri.authority

    /** @return Whether the Uri authority is QQBrowserProvider */
    private fun isQqBrowserUri(uri: Uri): Boolean =
        "com.tencent.mtt.fileprovider" == uri.authority

    /**
     * The callback runs only after a complete copy, once both streams are
     * closed. Only IOException is caught, so any other exception from openInputStream propagates
     * without the callback running.
     */
    private fun copyUriToFile(context: Context, uri: Uri, targetPath: String, callback: () -> Unit) {
        var fis: InputStream? = null
        var bos: BufferedOutputStream? = null
        // Set only after the read loop reaches end of stream with a real input stream. A null
        // stream leaves an empty target file and no callback.
        var copied = false

        try {
            val contentResolver = context.contentResolver
            fis = contentResolver.openInputStream(uri)
            // Passing false truncates the reserved file, so any earlier content is replaced rather
            // than appended to.
            bos = BufferedOutputStream(FileOutputStream(targetPath, false))

            val buffer = ByteArray(1024)
            var byteCount = fis?.read(buffer) ?: -1
            while (byteCount != -1) {
                bos.write(buffer, 0, byteCount)
                byteCount = fis?.read(buffer) ?: -1
            }
            // A null stream skips the loop entirely, which is why the success flag depends on fis
            // rather than on the number of bytes written.
            copied = fis != null
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // 关闭流，拷贝成功后再回调
            try {
                // If closing fis throws, bos is not closed and the callback is skipped, because
                // both share this try block.
                fis?.close()
                bos?.close()
                if (copied) callback()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 通过基础文件名查找匹配的文件
     */
    @JvmStatic
    fun findFileByBaseName(folder: File?, baseFileName: String?): File? {
        // 首先检查目录是否存在
        if (folder?.exists() == false || folder?.isDirectory == false || baseFileName.isNullOrEmpty()) {
            // A null folder passes this check, because both safe-call comparisons evaluate to
            // false. The method then returns File(null, baseFileName).
            return null
        }

        // 提取基础文件名的扩展名部分
        val extension = baseFileName.substringAfterLast(".")

        // Matching uses only the extension, so the first file in listFiles order with the same
        // extension is returned, whatever its base name. With no dot in baseFileName, the whole
        // name is compared against each file's dot-less name.
        folder?.listFiles()?.forEach { file ->
            val fileName = file.name
            // 扩展名相同则视为匹配
            if (extension == fileName.substringAfterLast(".")) {
                return file
            }
        }

        // 如果没找到匹配的文件，返回目录下同名的文件对象
        return File(folder, baseFileName)
    }

    /**
     * 检查文件名是否包含路径穿越字符或其他安全问题
     * @param fileName 待检查的文件名
     * @return 如果文件名安全返回true，否则返回false
     */
    private fun isSafeFileName(fileName: String?): Boolean {
        // Null or empty names are rejected, which sends createSecureFile to a random name.
        if (fileName.isNullOrEmpty()) return false

        // 检查是否包含路径穿越字符 (..)
        if (fileName.contains("..") || fileName.contains("/") || fileName.contains("\\")) {
            return false
        }

        // 检查是否包含系统路径分隔符
        val systemDependentSeparator = System.getProperty("file.separator")
        // On Android the separator is "/", which was already rejected above. This check only
        // matters on a platform with a different separator.
        if (fileName.contains(systemDependentSeparator)) {
            return false
        }

        // 不允许以点开头的文件名
        if (fileName.startsWith(".")) return false

        // 检查特殊字符
        return !(fileName.contains("~") || fileName.contains("\$") || fileName.contains("`") ||
            fileName.contains(";") || fileName.contains("&") || fileName.contains("|") ||
            fileName.contains("<") || fileName.contains(">"))
    }

    /**
     * mkdir creates a single level, which works because cacheDir itself is provided by the
     * platform.
     */
    private fun getCacheDocumentsDir(context: Context) =
        File(context.cacheDir, Environment.DIRECTORY_DOCUMENTS).apply {
            if (!exists()) {
                mkdir()
            }
        }

    /**
     * Same as getCacheDocumentsDir, but under externalCacheDir, which may be unavailable.
     */
    private fun getExternalCacheDocumentsDir(context: Context) =
        File(context.externalCacheDir, Environment.DIRECTORY_DOCUMENTS).apply {
            if (!exists()) {
                mkdir()
            }
        }

    private fun createSecureFile(fileName: String?, parentDir: File?): File? {
        // A null name yields null, so the copy callbacks skip the copy and never call back.
        if (fileName == null) return null

        // 检查文件名是否安全，不安全则使用随机文件名
        if (!isSafeFileName(fileName)) {
            // 保留原始文件扩展名
            val extension = getFileExtension(fileName)
            // The extension is kept from the rejected name. For example, "../evil.pdf" becomes
            // "secure_<uuid>.pdf", and a name with no extension gets ".dat".
            val finalFileName =
                if (extension.isNotEmpty()) {
                    "secure_${UUID.randomUUID().toString().replace("-", "")}.$extension"
                } else {
                    "secure_${UUID.randomUUID().toString().replace("-", "")}.dat"
                }

            // 确保文件名唯一
            return createUniqueFile(parentDir, finalFileName)
        }

        // 安全文件名已存在时追加序号
        var file = File(parentDir, fileName)
        if (file.exists()) {
            val nameWithoutExtension =
                if (fileName.indexOf('.') > 0) {
                    fileName.substring(0, fileName.indexOf('.'))
                } else {
                    fileName
                }

            val nameExtension =
                if (fileName.indexOf('.') > 0) {
                    fileName.substring(fileName.indexOf('.'))
                } else {
                    ""
                }

            var counter = 0
            while (file.exists()) {
                counter++
                file = File(parentDir, "$nameWithoutExtension($counter)$nameExtension")
            }
        }

        return try {
            // createNewFile returns false if another writer created the file after the exists
            // check. That case, like an IOException, yields null.
            if (file.createNewFile()) file else null
        } catch (e: IOException) {
            null
        }
    }

    /**
     * 创建唯一文件名以避免文件名冲突
     * @param directory 存储文件的目录
     * @param fileName 原始文件名
     * @return 唯一的文件对象，如果无法创建则返回null
     */
    private fun createUniqueFile(directory: File?, fileName: String): File? {
        // Used only for random "secure_" names. It first tries the name as given, then tries
        // numbered variants.
        var file = File(directory, fileName)

        // 如果文件不存在，直接创建
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    return file
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // 文件已存在，生成带有序号的唯一文件名
        val fileNameWithoutExtension =
            if (fileName.indexOf('.') > 0) {
                fileName.substring(0, fileName.indexOf('.'))
            } else {
                fileName
            }

        val fileExtension =
            if (fileName.indexOf('.') > 0) {
                fileName.substring(fileName.indexOf('.'))
            } else {
                ""
            }

        // Numbering starts at 1. For example, "secure_x.pdf" is retried as "secure_x(1).pdf", then
        // "secure_x(2).pdf".
        var counter = 1
        // The loop stops once a candidate does not exist. If creating that candidate fails, the
        // loop ends and null is returned.
        while (file.exists()) {
            file = File(directory, "$fileNameWithoutExtension($counter)$fileExtension")
            counter++

            if (!file.exists()) {
                try {
                    if (file.createNewFile()) {
                        return file
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        return null
    }
}
