// Stand-in for the GPU: a GL10/GL11 that draws nothing but records the calls made to it, for the Robolectric host where no GL driver runs.
package star.fieldn.host;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * The GL is a java.lang.reflect.Proxy implementing GL10 and GL11, this class its handler.
 * glGenTextures hands out names 1, 2, 3 ...; glGetIntegerv and glGetString answer as a small
 * GLES 1.1 device; every other method returning a value gives 0 / false / null.
 * Each call is counted by method name and kept (with copies of array arguments) among the last
 * MAX_CALLS calls, and the last vertex, color and texcoord pointers are kept.
 */
public class StandInGL implements InvocationHandler {

	public static final int MAX_CALLS = 20000;

	/** One recorded call: the GL method name and its arguments. */
	public record Call(String method, Object[] args) {
	}

	private final Map<String, Integer> counts = new HashMap<>();
	private final ArrayDeque<Call> calls = new ArrayDeque<>();
	private final Set<Integer> boundTextures = new LinkedHashSet<>();
	private FloatBuffer vertexPointer, colorPointer, texCoordPointer;
	private int nextTexture = 1;

	/** A new stand-in GL; cast it to GL11 where the scenes do. */
	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(StandInGL.class.getClassLoader(),
				new Class<?>[] {GL10.class, GL11.class}, new StandInGL());
	}

	/** The recorder behind a GL made by create(). */
	public static StandInGL of(Object gl) {
		return (StandInGL) Proxy.getInvocationHandler(gl);
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (method.getDeclaringClass() == Object.class) {
			switch (name) {
			case "equals": return proxy == args[0];
			case "hashCode": return System.identityHashCode(proxy);
			default: return "StandInGL@" + Integer.toHexString(System.identityHashCode(proxy));
			}
		}
		Object result = answer(name, args);
		counts.merge(name, 1, Integer::sum);
		if (calls.size() == MAX_CALLS)
			calls.removeFirst();
		calls.addLast(new Call(name, copy(args)));
		if (result != null)
			return result;
		Class<?> type = method.getReturnType();
		// glGetError thus always gives 0 (GL_NO_ERROR), even after calls GL would reject.
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}

	/** Does what the call asks of the GPU's state; returns its answer or null for the default. */
	private Object answer(String name, Object[] args) {
		switch (name) {
		// Names are never reused, even after glDeleteTextures, while a GL driver may hand out a
		// deleted name again.
		case "glGenTextures":
			// (n, int[] names, offset) or (n, IntBuffer names)
			int n = (Integer) args[0];
			for (int i = 0; i < n; i++) {
				if (args[1] instanceof int[])
					((int[]) args[1])[(Integer) args[2] + i] = nextTexture++;
				else
					((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, nextTexture++);
			}
			break;
		case "glBindTexture":
			// Texture 0 and every target are recorded alike, though binding 0 in GL restores the
			// default texture.
			boundTextures.add((Integer) args[1]);
			break;
		case "glVertexPointer":
		case "glColorPointer":
		case "glTexCoordPointer":
			// the Buffer form; GL11's buffer-object form passes an int offset instead
			if (args[3] instanceof FloatBuffer) {
				FloatBuffer b = (FloatBuffer) args[3];
				if (name.equals("glVertexPointer"))
					vertexPointer = b;
				else if (name.equals("glColorPointer"))
					colorPointer = b;
				else
					texCoordPointer = b;
			}
			break;
		case "glGetIntegerv":
			int value = 0;
			if ((Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE)
				value = 2048;
			else if ((Integer) args[0] == GL10.GL_MAX_TEXTURE_UNITS)
				value = 2;
			if (args[1] instanceof int[])
				((int[]) args[1])[(Integer) args[2]] = value;
			else
				((IntBuffer) args[1]).put(((IntBuffer) args[1]).position(), value);
			break;
		case "glGetString":
			switch ((Integer) args[0]) {
			case GL10.GL_VERSION: return "OpenGL ES-CM 1.1";
			case GL10.GL_EXTENSIONS: return "";
			default: return "StandInGL";
			}
		}
		return null;
	}

	/** The arguments, with primitive arrays copied so later changes by the caller do not show. */
	private static Object[] copy(Object[] args) {
		if (args == null)
			return new Object[0];
		Object[] out = args.clone();
		for (int i = 0; i < out.length; i++) {
			if (out[i] instanceof float[])
				out[i] = ((float[]) out[i]).clone();
			else if (out[i] instanceof int[])
				out[i] = ((int[]) out[i]).clone();
		}
		return out;
	}

	/** How many times the method was called since the last clear(). */
	public synchronized int count(String method) {
		return counts.getOrDefault(method, 0);
	}

	/** The recorded calls, oldest first (at most the last MAX_CALLS since clear()). */
	public synchronized List<Call> calls() {
		return new ArrayList<>(calls);
	}

	/** Arguments of the latest recorded call of the method, or null. */
	public synchronized Object[] last(String method) {
		for (Iterator<Call> it = calls.descendingIterator(); it.hasNext();) {
			Call c = it.next();
			if (c.method().equals(method))
				return c.args();
		}
		return null;
	}

	/** Texture names passed to glBindTexture since the last clear(), in first-bound order. */
	public synchronized Set<Integer> boundTextures() {
		return new LinkedHashSet<>(boundTextures);
	}

	public synchronized FloatBuffer lastVertexPointer() {
		return vertexPointer;
	}

	public synchronized FloatBuffer lastColorPointer() {
		return colorPointer;
	}

	public synchronized FloatBuffer lastTexCoordPointer() {
		return texCoordPointer;
	}

	/**
	 * Forgets the counts, calls and bound textures. The pointers are GL state and stay, and texture
	 * names keep counting.
	 */
	public synchronized void clear() {
		counts.clear();
		calls.clear();
		boundTextures.clear();
	}
}
