/*
 * Wraps a JSON string parsed by Gson, or an existing map or list, and walks it one level at a
 * time. A cursor made of three fields, of which reset and get keep at most one non-null, plus a
 * step code marks the current level, and reset points it back at the root. get moves the cursor
 * down by key or index, getObject and the typed getters read from the current level without moving
 * it, and commit reads a typed value and then resets so the next chain starts again from the root.
 * Missing keys, bad indexes and failed conversions give null instead of throwing.
 */
package com.galvavik.client.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用于从JSON字符串或集合中逐层提取字段
 */
public class SimpleCollectionWrap {
    private final Object target;
    private HashMap<String, Object> currentMap;
    private LinkedTreeMap<String, Object> currentTreeMap;
    private List<Object> currentList;
    /**
     * Selects which cursor field is live: 1 for currentMap, 2 for currentTreeMap, 3 for
     * currentList, and 0 when the root is null or of another type, in which case every read
     * returns null.
     */
    private int targetStep;

    public SimpleCollectionWrap(String target, Class clz) {
        // A null or empty string leaves target null, so reset sets step 0.
        if (target == null || target.isEmpty()) {
            this.target = null;
        } else {
            Gson gs = new GsonBuilder().enableComplexMapKeySerialization().create();
            // With Gson's default handling of untyped values, nested objects come back as
            // LinkedTreeMap and numbers as Double, so levels below the root usually use step 2 and
            // getT parses numbers through Double.
            this.target = gs.fromJson(target, clz);
        }
        reset();
    }

    public SimpleCollectionWrap(String target) {
        this(target, HashMap.class);
    }

    public SimpleCollectionWrap(HashMap<String, Object> target) {
        this.target = target;
        reset();
    }

    public SimpleCollectionWrap(LinkedTreeMap<String, Object> target) {
        this.target = target;
        reset();
    }

    public SimpleCollectionWrap(List target) {
        this.target = target;
        reset();
    }

    private void reset() {
        currentMap = null;
        currentTreeMap = null;
        currentList = null;
        targetStep = 0;
        if (target instanceof HashMap) {
            currentMap = (HashMap) target;
            targetStep = 1;
        } else if (target instanceof LinkedTreeMap) {
            currentTreeMap = (LinkedTreeMap) target;
            targetStep = 2;
        } else if (target instanceof List) {
            currentList = (List) target;
            targetStep = 3;
        }
    }

    /**
     * 从当前层取字段；当前层为List时key按下标解析
     *
     * @param key 字段名
     * @return Object
     */
    public Object getObject(String key) {
        Object o = null;
        if (currentMap != null || currentTreeMap != null || currentList != null) {
            switch (targetStep) {
                case 1:
                    if (currentMap != null) {
                        o = currentMap.get(key);
                    }
                    break;
                case 2:
                    if (currentTreeMap != null) {
                        o = currentTreeMap.get(key);
                    }
                    break;
                case 3:
                    if (currentList != null) {
                        try {
                            // A non-numeric key or an out-of-range index throws here and is
                            // swallowed, giving null; for example "abc", or "5" on a three-element
                            // list.
                            o = currentList.get(Integer.parseInt(key));
                        } catch (Exception e) {

                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return o;
    }

    public Object getObject(int i) {
        // The index becomes text, so on a map level it looks up the key "2" and on a list level
        // element 2.
        return getObject("" + i);
    }

    public SimpleCollectionWrap begin() {
        // Returns to the root, which is needed when a chain of get calls was not ended by commit.
        reset();
        return this;
    }

    /**
     * 进入下一层
     *
     * @param key 字段名
     */
    public SimpleCollectionWrap get(String key) {
        Object t = getObject(key);
        try {
            // If the value is missing or is a scalar, the cursor stays where it was, so
            // get("a").get("x").getString("b") still reads b from a's level when x is absent.
            if (t != null) {
                if (t instanceof HashMap) {
                    currentMap = (HashMap) t;
                    currentTreeMap = null;
                    currentList = null;
                    targetStep = 1;
                } else if (t instanceof LinkedTreeMap) {
                    currentTreeMap = (LinkedTreeMap) t;
                    currentMap = null;
                    currentList = null;
                    targetStep = 2;
                } else if (t instanceof List || t instanceof ArrayList) {
                    currentList = (List) t;
                    currentMap = null;
                    currentTreeMap = null;
                    targetStep = 3;
                }
            }
        } catch (Exception e) {
        }
        return this;
    }


    public SimpleCollectionWrap get(int i) {
        return get("" + i);
    }

    /**
     * 提交结果
     *
     * @param key 字段名
     * @param clz 字段所对应的类
     * @param <T> 字段所对应的类
     * @return 结果
     */
    public <T> T commit(String key, Class<T> clz) {
        Object ret = getT(key, clz);
        // Resetting after the read lets the same wrapper start a new chain from the root.
        reset();
        return (T) ret;
    }

    /**
     * 获取指定类型的字段
     *
     * @param key 字段名
     * @param clz 字段所对应的类
     * @param <T> 字段所对应的类
     * @return 结果
     */
    private <T> T getT(Object key, Class<T> clz) {
        Object ret = null;
        if (key != null && clz != null) {
            Object obj;
            if (key instanceof Integer) {
                obj = getObject(Integer.parseInt(key.toString()));
            } else {
                obj = getObject(key.toString());
            }

            if (obj == null) {
                ret = null;
            } else {
                // Types are matched by simple name ignoring case, so only these five boxed and
                // String names are converted.
                String clzName = clz.getSimpleName();
                try {
                    if (clzName.equalsIgnoreCase("string")) {
                        ret = obj.toString();
                    } else if (clzName.equalsIgnoreCase("integer")) {
                        // Going through Double accepts both Gson's Double values and numeric text;
                        // intValue truncates toward zero, so 3.7 gives 3 and -3.7 gives -3.
                        Double d = Double.parseDouble(obj.toString());
                        ret = d.intValue();
                    } else if (clzName.equalsIgnoreCase("float")) {
                        Double d = Double.parseDouble(obj.toString());
                        ret = d.floatValue();
                    } else if (clzName.equalsIgnoreCase("double")) {
                        ret = Double.parseDouble(obj.toString());
                    } else if (clzName.equalsIgnoreCase("long")) {
                        Double d = Double.parseDouble(obj.toString());
                        ret = d.longValue();
                    } else {
                        // Any other value is returned as it is; if it is not of clz the unchecked
                        // cast fails only in the calling getter, e.g. getMap on a nested object
                        // held as LinkedTreeMap throws ClassCastException.
                        ret = obj;
                    }

                    if (ret == null) {
                        ret = null;
                    }
                } catch (Exception e) {
                    // Text that is not a number, such as "n/a" asked for as Integer, ends here as
                    // null.
                    ret = null;
                }
            }
        }
        return (T) ret;
    }


    /**
     * These getters read from the current level and, unlike commit, leave the cursor where it is.
     */
    public String getString(String key) {
        return getT(key, String.class);
    }

    public Integer getInteger(String key) {
        return getT(key, Integer.class);
    }

    public Float getFloat(String key) {
        return getT(key, Float.class);
    }

    public Double getDouble(String key) {
        return getT(key, Double.class);
    }

    public Long getLong(String key) {
        return getT(key, Long.class);
    }

    public List getList(String key) {
        return getT(key, List.class);
    }

    public HashMap getMap(String key) {
        return getT(key, HashMap.class);
    }

    public LinkedTreeMap getLinkedTreeMap(String key) {
        return getT(key, LinkedTreeMap.class);
    }



    ////////////////////////////////////////////////下面是对int funcs的简单扩展////////////////////////////////


    public String getString(int i) {
        // The index reads list element i on a list level, or the key "i" on a map level.
        return getT(i, String.class);
    }

    public Integer getInteger(int i) {
        return getT(i, Integer.class);
    }

    public Float getFloat(int i) {
        return getT(i, Float.class);
    }

    public Double getDouble(int i) {
        return getT(i, Double.class);
    }

    public Long getLong(int i) {
        return getT(i, Long.class);
    }

    public List getList(int i) {
        return getT(i, List.class);
    }

    public HashMap getMap(int i) {
        return getT(i, HashMap.class);
    }

    public LinkedTreeMap getLinkedTreeMap(int i) {
        return getT(i, LinkedTreeMap.class);
    }


}
