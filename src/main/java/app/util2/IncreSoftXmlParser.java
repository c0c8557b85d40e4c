/*
 * Reads an XML file and returns one IncreSoftFile for each file element, with its isDirectory and
 * name attributes copied as strings. A blank path or missing file gives an empty list, and a read
 * or parse error gives the items collected so far; the result is never null.
 */
package app.util2;

import android.text.TextUtils;

import app.module.upgrade.model.IncreSoftFile;
import app.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 升级软件包xml配置解析工具
 *
 */
public class IncreSoftXmlParser {

	public static List<IncreSoftFile> parseIncreSoftXml(String xmlPath) {
		Logger.info("xyz", "parseIncreSoftXml enter.xmlPath="+xmlPath);
		List<IncreSoftFile> list = new ArrayList<>();
		try {
			if (!TextUtils.isEmpty(xmlPath)) {
				File file = new File(xmlPath);
				if (file.exists()) {
					IncreSoftFile incre = null;
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					XmlPullParser parser = factory.newPullParser();
					FileInputStream inputStream = new FileInputStream(file);
					try {
					parser.setInput(inputStream, "UTF-8");
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						// getName is null for text and document events, which the switch ignores.
						String nodeName = parser.getName();
						Logger.info("xyz", "nodeName: "+nodeName);
						switch (eventType) {
							case XmlPullParser.START_TAG:
								if ("file".equals(nodeName)) {
									incre = new IncreSoftFile();
									incre.setIsDirectory(parser.getAttributeValue(null, "isDirectory"));
									incre.setName(parser.getAttributeValue(null, "name"));
								}
								break;
							case XmlPullParser.END_TAG:
								if ("file".equals(nodeName)) {
									// Added only on the closing tag, so a document cut off inside
									// a file element loses that last item when the parser throws.
									list.add(incre);
									incre = null;
								}
								break;
							default:
								break;
						}
						eventType = parser.next();
					}
					} finally {
						// Closed in finally so the file is released even when parsing throws,
						// before the outer catch logs the error.
						inputStream.close();
					}
				}
			}
		} catch (Exception e) {
			Logger.error("xyz", "解析XML异常：" + e.getMessage());
		}
		Logger.info("xyz", "parseIncreSoftXml exit.list="+list);
		return list;
	}

}
