/*
 * Fastjson type token that parses a JSON array into a List of String.
 */
package app.contacts;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

class StringListType extends TypeReference<List<String>> {
}
