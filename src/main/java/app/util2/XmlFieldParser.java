/*
 * Extracts text values from an XML string for a set of tag names, each paired with the one
 * slash-separated path at which that tag must appear. A pull parser walks the document while a
 * stack tracks the open tags. Each text event is kept only if the enclosing path equals the path
 * configured for the current tag name. Small helpers trim text and read loose boolean strings.
 */
package app.util2;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlFieldParser {

    public static boolean isBlank(String str) {
        return null == str || str.trim().length() == 0;
    }

    /**
     * Case-insensitive after trimming: "true", "yes", "y" and "1" give true; anything else,
     * including null or blank, gives false.
     */
    public static boolean parseBoolean(String value) {
        if (isBlank(value)) {
            return false;
        }
        value = value.trim();
        boolean result = false;
        if ("true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value)
                || "y".equalsIgnoreCase(value) || "1".equalsIgnoreCase(value)) {
            result = true;
        }
        return result;
    }

    public static String trimText(String text) {
        text = text == null ? "" : text.trim();

        return text;
    }

    /**
     * 获取xml内容
     *
     * @param xml              XML 文本内容 不能为空，且必须以 < 开头
     * @param tagNameAndXpathMap 需要取值的标签 格式 "标签名" , "xpath(以 / 分隔)"
     */
    public static Map<String, Object> parseXmlFields(String xml,
                                                     Map<String, String> tagNameAndXpathMap) throws Exception {
        if (isBlank(xml) || !xml.startsWith("<")) {
            throw new IllegalArgumentException("xml format error.");
        }

        if (null == tagNameAndXpathMap || tagNameAndXpathMap.isEmpty()) {
            throw new IllegalArgumentException("tagNameAndXpathMap is empty.");
        }
        // Values are a String for a single match, or a List<String> once the same tag matches more
        // than once.
        Map<String, Object> result = new HashMap<String, Object>();

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // With namespace awareness, getName returns the local name without its prefix, so keys and
        // paths use unprefixed names.
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));
        int eventType = parser.getEventType();

        Stack<String> stack = new Stack<String>();
        String currTagName = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch(eventType) {
                case XmlPullParser.TEXT: {
                    String text = parser.getText();
                    text = trimText(text);
                    // currTagName is the name of the most recent start or end tag, so whitespace
                    // after a closing tag is looked up under that tag. Its stack path no longer
                    // includes the tag, so it does not match: after </name> inside /root/item the
                    // path is /root/item.
                    String xpath = tagNameAndXpathMap.get(currTagName);
                    if (isBlank(xpath)) {
                        break;
                    }

                    // The stack [root, item, name] prints as "[root, item, name]"; removing
                    // spaces, turning commas into slashes, replacing "[" with "/" and dropping "]"
                    // gives "/root/item/name".
                    String stackXpath = stack.toString();
                    stackXpath = stackXpath.replaceAll(" ", "");
                    stackXpath = stackXpath.replaceAll(",", "/");
                    stackXpath = "/" + stackXpath.substring(1);
                    stackXpath = stackXpath.substring(0, stackXpath.length() - 1);
                    if (xpath.equals(stackXpath)) {
                        // 相同的路径的多个值会合并为列表
                        if (result.containsKey(currTagName)) {
                            Object prevObj = result.get(currTagName);

                            // On the second match the first String and the new text become a
                            // two-element list, and later matches append to it. For example, two
                            // <name> elements "a" and "b" at the same path give ["a", "b"].
                            if (null == prevObj || prevObj instanceof String) {
                                List<String> list = new ArrayList<String>();
                                list.add((String) prevObj);
                                list.add(text);
                                result.put(currTagName, list);
                            } else {
                                @SuppressWarnings("unchecked")
                                List<String> list = (List<String>) prevObj;
                                list.add(text);
                            }

                        } else {
                            // Text is already trimmed, so an element holding only whitespace
                            // stores "".
                            result.put(currTagName, text);
                        }
                    }

                    break;
                }
                case XmlPullParser.START_DOCUMENT: {

                    break;
                }
                case XmlPullParser.START_TAG: {
                    currTagName = parser.getName();
                    stack.push(currTagName);
                    break;
                }
                case XmlPullParser.END_TAG: {
                    currTagName = parser.getName();
                    String tagName = stack.pop();
                    if (!tagName.equals(currTagName)) {
                        // XML格式错误
                    }
                    break;
                }
            }

            eventType = parser.next();
        }

        return result;
    }
}
