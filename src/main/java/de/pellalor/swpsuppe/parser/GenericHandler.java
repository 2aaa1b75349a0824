/*
 * Binds a protocol entry to one public INIAI method by reflection and calls it with arguments read
 * from the token stream. The constructor turns a spec such as "setTimeout int" into parallel
 * arrays: sign holds interned type names, types the Java classes used for the lookup. handle reads
 * one argument per sign entry, in order, then invokes the method.
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.INIAI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class GenericHandler implements ParseHandler {
    private static final Logger L = Logger.getLogger(GenericHandler.class);

    private static final String TYPE_INT = "int";
    private static final String TYPE_STRING = "string";
    private static final String TYPE_EOL = "eol";
    private static final String TYPE_FOOD = "food";

    private Method meth;

    private String[] sign;
    private Class[] types;
    /**
     * Sized once to the parameter count and refilled on every handle call, so one call's values
     * are overwritten by the next.
     */
    private Object[] params;

    /**
     * Creates a Handler that invokes a single INIAI method.
     * The first token names the method, the remaining tokens
     * give the parameter types (int, string, eol, food).
     * Exits the program if a type or the method is unknown.
     */
    public GenericHandler(String protokollToken) {
        final StringTokenizer toks = new StringTokenizer(protokollToken);
        // StringTokenizer throws NoSuchElementException here if the spec is empty or only
        // whitespace.
        final String methodName = toks.nextToken(); // If not Ok, bail out
        final LinkedList classList = new LinkedList();
        final LinkedList signList = new LinkedList();

        int i = 0;
        StringBuffer signatur = new StringBuffer();

        while (toks.hasMoreElements()) {
            // Interning lets the == tests below match the constant literals; a non-interned copy
            // would fall to the unsupported branch.
            final String type = toks.nextToken().intern();
            signatur.append(' ').append(type);
            signList.add(type);
            if (TYPE_INT == type) {
                classList.add(int.class);
            } else if (TYPE_STRING == type) {
                classList.add(String.class);
            } else if (TYPE_EOL == type) {
                // eol maps to String and is filled from tok.end() in handle.
                classList.add(String.class); // collect to one string
            } else if (TYPE_FOOD == type) {
                classList.add(int[].class);
            } else {
                L.fatal("Unsupported type1: <" + type + ">@" + i);
                System.exit(1);
            }
            ++i;
        }
        sign = (String[]) signList.toArray(new String[0]);
        types = (Class[]) classList.toArray(new Class[0]);

        meth = null;
        try {
            // getMethod needs an exact public match on name and parameter classes, so "foo int"
            // will not find foo(Integer).
            meth = INIAI.class.getMethod(methodName, types);
        } catch (NoSuchMethodException e) {
            L.error("NME", e);
        }
        if (meth == null) {
            L.fatal("Cannot find method: " + methodName + " " + signatur);
            System.exit(1);
        } else {
            L.debug("Method obtained: " + meth);
        }
        params = new Object[types.length];
    }

    /**
     * @inheritDocs
     */
    public void handle(INIAI ui, TokenSource tok) throws NoSuchElementException, NumberFormatException {
        for (int i = 0; i < params.length; ++i) {
            if (TYPE_INT == sign[i]) {
                // invoke takes Object arguments and unboxes this Integer for the int parameter.
                params[i] = new Integer(tok.getInt());
            } else if (TYPE_STRING == sign[i]) {
                params[i] = tok.getString();
            } else if (TYPE_EOL == sign[i]) {
                params[i] = tok.end(); // collect whole line
            } else if (TYPE_FOOD == sign[i]) {
                params[i] = tok.getFood();
            } else {
                L.error("Oops: <" + sign[i] + ">@" + i);
                System.exit(1);
            }
        }
        try {
            meth.invoke(ui, params);
        } catch (IllegalAccessException e) {
            L.error("Cannot invoke " + meth, e);
        } catch (InvocationTargetException e) {
            // Exceptions thrown by the INIAI method arrive wrapped; both wrapper and cause are
            // logged and handle returns normally.
            L.error("ITE.self@" + meth, e);
            L.error("ITE.cause@" + meth, e.getCause());
        }
    }
}
