package com.valvovik.customflags;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Writes static fields, final ones included, which plain reflection refuses. FlagManager uses it
 * to replace WorldGuard's DefaultFlag.flagsList.
 */
public class ClassHacker {

	public static void setStaticValue(Field field, Object value) throws Exception {
		Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Unsafe unsafe = (Unsafe) unsafeField.get(null);

		unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
	}
}
