/*
 * Decodes a multipart/form-data HTTP entity into a map from field name to value using Commons
 * FileUpload. basicDecode adapts the entity and its headers to a RequestContext and parses the
 * parts with a shared, disk-backed item factory. Each part is then collected through unmarshal:
 * form fields are decoded by the decoder selected for their own content type, and file parts
 * become FileItemLocator objects over the item. A field that occurs more than once maps to a list
 * of its values in arrival order.
 */
package de.obvara.tools.http.content;

import de.obvara.tools.file.TempTools;
import de.obvara.tools.http.common.FileItemLocator;
import de.obvara.tools.http.common.HttpTools;
import de.obvara.tools.http.httpcomponents.HttpCTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHeader;

public class HttpEntityMultipartFormDataDecoder extends HttpEntityDecoder {

	/**
	 * Created on first use by getFileItemFactory and then shared by every instance.
	 */
	private static DiskFileItemFactory factory;

	/**
	 * Fallback passed to selectDecoder when a part's content type has no decoder of its own.
	 */
	private static final IHttpEntityDecoder DEFAULT = lookupDecoder("application/octet-stream");

	@Override
	protected Object basicDecode(Header[] headers, HttpEntity entity)
			throws IOException {
		if (entity == null) {
			return null;
		}
		final String contentType = HttpCTools.getContentType(headers);
		// The charset falls back to ISO_8859_1 when the headers name none.
		final String charset = HttpCTools.getContentTypeParamCharset(headers,
				"ISO_8859_1");
		final int length = HttpCTools.getContentLength(headers);
		// Copied to a final local so the anonymous RequestContext can read it.
		final HttpEntity e = entity;
		ServletFileUpload fileUpload = new ServletFileUpload(
				getFileItemFactory());
		try {
			List<?> result = fileUpload.parseRequest(new RequestContext() {
				@Override
				public String getCharacterEncoding() {
					return charset;
				}

				@Override
				@Deprecated
				public int getContentLength() {
					return length;
				}

				@Override
				public String getContentType() {
					return contentType;
				}

				@Override
				public InputStream getInputStream() throws IOException {
					return e.getContent();
				}
			});
			Map<String, Object> values = new HashMap<String, Object>();
			for (Iterator<?> i = result.iterator(); i.hasNext();) {
				FileItem item = (FileItem) i.next();
				String fieldName = item.getFieldName();
				Object old = values.get(fieldName);
				Object current = unmarshal(item, charset);
				// The first value is stored directly. A second value turns the entry into a list
				// holding both, and any later values are appended. For example, the fields a=1,
				// a=2 and a=3 give a mapped to [1, 2, 3].
				if (old instanceof List) {
					((List) old).add(current);
				} else {
					if (old != null) {
						List<Object> elements = new ArrayList<Object>();
						elements.add(old);
						elements.add(current);
						values.put(fieldName, elements);
					} else {
						values.put(fieldName, current);
					}
				}
			}
			return values;
		} catch (FileUploadException e1) {
			throw new IOException("upload error", e1);
		}
	}

	@Override
	public String getContentType() {
		return "multipart/form-data";
	}

	protected synchronized FileItemFactory getFileItemFactory() {
		if (factory == null) {
			File repository = TempTools.getTempDirVM();
			// Parts up to 10 * 1024 = 10240 bytes stay in memory, and larger ones are written to
			// the VM temp directory. The file cleaning tracker deletes those files once their
			// items become unreachable.
			factory = new DiskFileItemFactory(10 * 1024, repository);
			factory.setFileCleaningTracker(tracker);
		}
		return factory;
	}

	protected Object unmarshal(final FileItem item, String defaultCharset)
			throws IOException {
		Object value;
		if (item.isFormField()) {
			// A form field without its own Content-Type is treated as text/plain.
			String mimeType = HttpCTools.getHeaderElementName(
					item.getContentType(), "text/plain");
			String charset = HttpCTools.getHeaderElementParam(
					item.getContentType(), "charset", defaultCharset);
			IHttpEntityDecoder decoder = HttpTools.selectDecoder(mimeType,
					DEFAULT);
			if (decoder == null) {
				throw new IOException("unsupported content type '" + mimeType
						+ "'");
			}
			InputStream in = item.getInputStream();
			int length = (int) item.getSize();
			InputStreamEntity e = new InputStreamEntity(in, length);
			Header header;
			// The part's own content type, or text/plain in the request's charset when it has
			// none, becomes the single header passed to the chosen decoder.
			if (item.getContentType() == null) {
				header = new BasicHeader("Content-Type", "text/plain; charset="
						+ charset);
			} else {
				header = new BasicHeader("Content-Type", item.getContentType());
			}
			value = decoder.decode(new Header[] { header }, e);
		} else {
			// File parts are not read here. The locator gives later access to the stored item
			// content.
			value = new FileItemLocator(item);
		}
		return value;
	}
}
