/*
 * Serializes a tree of Java values into a JSON HTTP entity. basicEncode streams the wrapped
 * content through a javax.json generator into memory and packs the resulting bytes as an
 * application/json entity. createEntity is the recursive dispatcher: each value first passes
 * through convert, which turns files, locators and byte arrays into Base64 strings and throwables
 * into argument maps. The value is then written as an object, an array or a scalar by a
 * type-specific method. The name parameter runs through every call: null means the value is the
 * root or an array element, and any other value is its member key in the enclosing object.
 */
package de.obvara.tools.http.content;

import de.obvara.tools.converter.ConversionException;
import de.obvara.tools.converter.ConverterRegistry;
import de.obvara.tools.encoding.Base64;
import de.obvara.tools.file.FileTools;
import de.obvara.tools.functor.ArgTools;
import de.obvara.tools.functor.Args;
import de.obvara.tools.functor.IArgs;
import de.obvara.tools.locator.FileLocator;
import de.obvara.tools.locator.ILocator;
import de.obvara.tools.locator.ILocatorSupport;
import de.obvara.tools.locator.LocatorTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.json.Json;
import javax.json.stream.JsonGenerator;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;

public class HttpEntityApplicationJsonEncoder extends HttpEntityEncoder {

	@Override
	protected HttpEntity basicEncode(Object content) throws IOException {
		Object source = wrap(content);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		JsonGenerator generator = Json.createGenerator(baos);
		// The root is written with a null name, so it becomes a bare value, object or array.
		createEntity(generator, null, source);
		// Closing the generator flushes pending output into the buffer. Reading baos before this
		// point would give incomplete JSON.
		generator.close();
		return new ByteArrayEntity(baos.toByteArray(), ContentType.create("application/json"));
	}

	/**
	 * The checks run in order. FileLocator is tested before ILocator, so where both apply the file
	 * is read directly. Anything not matched is returned unchanged for createEntity to dispatch.
	 */
	protected Object convert(Object obj) throws IOException {
		if (obj instanceof File) {
			byte[] binary = FileTools.toBytes((File) obj);
			return new String(Base64.encode(binary));
		}
		if (obj instanceof FileLocator) {
			byte[] binary = FileTools.toBytes(((FileLocator) obj).getFile());
			return new String(Base64.encode(binary));
		}
		if (obj instanceof ILocator) {
			byte[] binary = LocatorTools.getBytes((ILocator) obj);
			return new String(Base64.encode(binary));
		}
		if (obj instanceof ILocatorSupport) {
			byte[] binary = LocatorTools.getBytes(((ILocatorSupport) obj)
					.getLocator());
			return new String(Base64.encode(binary));
		}
		if (obj instanceof byte[]) {
			return new String(Base64.encode((byte[]) obj));
		}
		// A throwable becomes a named map holding its class name, message and cause. Because the
		// cause is itself a Throwable or null, createEntity recurses on it and nests the whole
		// cause chain as objects.
		if (obj instanceof Throwable) {
			Throwable e = (Throwable) obj;
			IArgs args = Args.create();
			args.put("_class", e.getClass().getName());
			args.put("message", e.getMessage());
			args.put("cause", e.getCause());
			return args;
		}
		return obj;
	}

	protected void createEntity(JsonGenerator generator, String name,
			Object content) throws IOException {
		// Order matters here. IArgs is tested before Map, and Integer and Long before the general
		// Number branch. The null test only follows the instanceof tests, which are all false for
		// null. Values of any other type go to createEntityMapped and are written as strings.
		Object source = convert(content);
		if (source instanceof IArgs) {
			createEntityArgs(generator, name, (IArgs) source);
		} else if (source instanceof Map) {
			createEntityMap(generator, name, (Map) source);
		} else if (source instanceof Object[]) {
			createEntityArray(generator, name, (Object[]) source);
		} else if (source instanceof Collection) {
			createEntityCollection(generator, name, (Collection) source);
		} else if (source instanceof Iterator) {
			createEntityIterator(generator, name, (Iterator) source);
		} else if (source instanceof Boolean) {
			createEntityBoolean(generator, name, (Boolean) source);
		} else if (source instanceof String) {
			createEntityString(generator, name, (String) source);
		} else if (source instanceof Integer) {
			createEntityInteger(generator, name, (Integer) source);
		} else if (source instanceof Long) {
			createEntityLong(generator, name, (Long) source);
		} else if (source instanceof Number) {
			createEntityNumber(generator, name, (Number) source);
		} else if (source == null) {
			createEntityNull(generator, name);
		} else {
			createEntityMapped(generator, name, source);
		}
	}

	protected void createEntityArgs(JsonGenerator generator, String name,
			IArgs source) throws IOException {
		// Named args become a JSON object, and positional args become an array.
		boolean isNamed = ArgTools.isNamed(source);
		if (isNamed) {
			if (name == null) {
				generator.writeStartObject();
			} else {
				generator.writeStartObject(name);
			}
		} else {
			if (name == null) {
				generator.writeStartArray();
			} else {
				generator.writeStartArray(name);
			}
		}
		int index = 0;
		for (Iterator i = source.bindings(); i.hasNext();) {
			IArgs.IBinding entry = (IArgs.IBinding) i.next();
			String key = entry.getName();
			// A binding without a name inside a named object gets its zero-based position as its
			// key; for example, the third binding becomes "2". index counts every binding, named
			// or not, so the positions stay aligned.
			if (isNamed && (key == null)) {
				key = "" + index;
			}
			index += 1;
			createEntity(generator, key, entry.getValue());
		}
		generator.writeEnd();
	}

	protected void createEntityArray(JsonGenerator generator, String name,
			Object[] array) throws IOException {
		if (name == null) {
			generator.writeStartArray();
		} else {
			generator.writeStartArray(name);
		}
		for (int i = 0; i < array.length; i++) {
			// Elements are written without names, as a JSON array requires.
			createEntity(generator, null, array[i]);
		}
		generator.writeEnd();
	}

	protected void createEntityBoolean(JsonGenerator generator, String name,
			boolean source) throws IOException {
		if (name == null) {
			generator.write(source);
		} else {
			generator.write(name, source);
		}
	}

	protected void createEntityCollection(JsonGenerator generator, String name,
			Collection collection) throws IOException {
		if (name == null) {
			generator.writeStartArray();
		} else {
			generator.writeStartArray(name);
		}
		for (Iterator i = collection.iterator(); i.hasNext();) {
			createEntity(generator, null, i.next());
		}
		generator.writeEnd();
	}

	protected void createEntityInteger(JsonGenerator generator, String name,
			int source) throws IOException {
		if (name == null) {
			generator.write(source);
		} else {
			generator.write(name, source);
		}
	}

	protected void createEntityIterator(JsonGenerator generator, String name,
			Iterator iterator) throws IOException {
		if (name == null) {
			generator.writeStartArray();
		} else {
			generator.writeStartArray(name);
		}
		while (iterator.hasNext()) {
			createEntity(generator, null, iterator.next());
		}
		generator.writeEnd();
	}

	protected void createEntityLong(JsonGenerator generator, String name,
			long source) throws IOException {
		if (name == null) {
			generator.write(source);
		} else {
			generator.write(name, source);
		}
	}

	protected void createEntityMap(JsonGenerator generator, String name,
			Map map) throws IOException {
		if (name == null) {
			generator.writeStartObject();
		} else {
			generator.writeStartObject(name);
		}
		for (Object element : map.entrySet()) {
			Map.Entry entry = (Map.Entry) element;
			// Keys are turned into text with String.valueOf, so a null key becomes the member name
			// "null".
			createEntity(generator, String.valueOf(entry.getKey()),
					entry.getValue());
		}
		generator.writeEnd();
	}

	protected void createEntityMapped(JsonGenerator generator, String name,
			Object source) throws IOException {
		String value;
		try {
			// Unknown types are rendered as text through the converter registry. A failed
			// conversion surfaces as an IOException that carries the original exception as its
			// cause.
			value = (String) ConverterRegistry.get().convert(source, String.class);
		} catch (ConversionException e) {
			throw new IOException(e);
		}
		createEntityString(generator, name, value);
	}

	protected void createEntityNull(JsonGenerator generator, String name)
			throws IOException {
		if (name == null) {
			generator.writeNull();
		} else {
			generator.writeNull(name);
		}
	}

	protected void createEntityNumber(JsonGenerator generator, String name,
			Number source) throws IOException {
		if (name == null) {
			// Any Number other than Integer and Long, such as Short or BigDecimal, is written
			// through doubleValue.
			generator.write(source.doubleValue());
		} else {
			generator.write(name, source.doubleValue());
		}
	}

	protected void createEntityString(JsonGenerator generator, String name,
			String source) throws IOException {
		if (name == null) {
			generator.write(source);
		} else {
			generator.write(name, source);
		}
	}

	@Override
	public String getContentType() {
		return "application/json";
	}

}
