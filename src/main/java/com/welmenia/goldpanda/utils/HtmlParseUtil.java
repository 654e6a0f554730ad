/*
 * Turns an HTML string into an ordered list of HtmlNodeItem entries: img, audio, video, embed and
 * source tags each add a media item with a source URL, while text and inline formatting tags are
 * built up as markup in the static BeginString and added as a single text item whenever a closing
 * div or p arrives. parseHtml drives an htmlparser NodeVisitor whose visitTag, visitStringNode and
 * visitEndTag callbacks run in document order and share the static fields BeginString, alignName,
 * linkName, txtColor and lastTag, so every call works on the same state. Relative URLs starting
 * with "./" are joined to the given host. getText strips markup from each text node before it is
 * appended.
 */
package com.welmenia.goldpanda.utils;

import android.text.TextUtils;

import com.welmenia.goldpanda.entity.HtmlNodeItem;

import java.util.ArrayList;
import java.util.List;

import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.Text;
import org.htmlparser.beans.StringBean;
import org.htmlparser.util.ParserException;
import org.htmlparser.visitors.NodeVisitor;

/**
 * 将HTML内容解析为图片、音视频和文本节点列表
 */
public class HtmlParseUtil {
    private static String linkName;//链接地址,相对路径时需要补全服务器根路径

    private static String alignName;//文本对齐方式

    private static String txtColor;//文本颜色

    //示例字符串
    private static final String HTML_STRING = "<div class=TRS_Editor><div align=\"center\"><img oldsrc=\"W020160120398575975617.jpg\" alt=\"\" style=\"border-width: 0px;\" src=\"./W020160120398575975617.jpg\" /></div><b>这里是粗体哦</b><div align=\"center\"><img oldsrc=\"W020160120398576595162.jpg\" alt=\"\" style=\"border-width: 0px;\" src=\"./W020160120398576595162.jpg\" /></div><i>这里是斜体哦</i>这里什么标签都没有哦<embed mediatype=\"video\" src=\"aaa.mp4\"></embed><div align=\"center\"><img oldsrc=\"W020160120398577068194.jpg\" alt=\"\" style=\"border-width: 0px;\" src=\"./W020160120398577068194.jpg\" /></div><u>这里是下划线哦</u><embed mediatype=\"audio\" src=\"bbb.mp3\"></embed><div align=\"center\"><img oldsrc=\"W020160120398577375480.jpg\" alt=\"\" style=\"border-width: 0px;\" src=\"./W020160120398577375480.jpg\" /></div><font>这里是font哦</font><p aligin=\"center\">这里是p哦</p><h1>这里是h1哦</h1><h2>这里是h2哦</h2><h3>这里是h3哦</h3></div>";

    //各种类型的标签
    private static final String[] TYPES = {"【视频】", "【音频】", "【图片】", "【文字】"};

    /**
     * Records the kind of the last tag handled: 0 video, 1 audio, 2 image, 3 text or formatting,
     * and -1 after a text item has been added.
     */
    private static int lastTag = -1;

    private static String BeginString = "";//用来存放当前拼接中的文本结果,由访问器的各回调共同修改

    /**
     * Returns the items in the order their tags appear; text that follows the last closing div or
     * p stays in BeginString and is not added to the list.
     */
    public static List<HtmlNodeItem> parseHtml(String htmlStr,String host) {

        // Final because the anonymous visitor below adds to this list directly.
        final List<HtmlNodeItem> nodes = new ArrayList<>();
        try {
            Parser parser = new Parser();
            BeginString = "";//用来存放最终的结果字符串
            parser.setInputHTML(htmlStr);
            NodeVisitor nodeVisitor = new NodeVisitor() {

                /**
                 * 标签开始声明
                 * @param tag
                 */
                @Override
                public void visitTag(Tag tag) {
                    // Cleared on every start tag, so the color only lives for the font tag that
                    // set it.
                    txtColor = null;
                    // Lower-casing makes tag matching case-insensitive, so IMG and img take the
                    // same branch.
                    switch (tag.getTagName().toLowerCase()) {
                        case "font":
                            lastTag = 3;
                            txtColor = tag.getAttribute("color");
                            if (!TextUtils.isEmpty(txtColor)) {
                                BeginString += "<font color='" + txtColor + "'>";
                            } else {
                                BeginString += "<font>";
                            }
                            break;
                        case "img":
                            // Type 2 marks an image; unlike audio and video, an item is added even
                            // when src is missing, leaving its src null.
                            HtmlNodeItem htmlNodeItem = new HtmlNodeItem(2);
                            String src = tag.getAttribute("src");
                            if (!TextUtils.isEmpty(src) && src.startsWith("./")) {
                                src = host + src.substring(1);
                            }
                            htmlNodeItem.setSrc(src);
                            nodes.add(htmlNodeItem);
                            lastTag = 2;
                            break;
                        case "p":
                            lastTag = 3;
                            alignName = tag.getAttribute("align");
                            // Text gathered since the last flush stays in front of the
                            // paragraph. The align value is kept until a closing div or p uses it.
                            BeginString += "<p>";
                            break;
                        case "audio":
                            String url = tag.getAttribute("src");
                            // An audio tag without src adds nothing, e.g. when its sources come
                            // from nested source tags handled below.
                            if (!TextUtils.isEmpty(url)) {
                                HtmlNodeItem item = new HtmlNodeItem(1);
                                if (!TextUtils.isEmpty(url) && url.startsWith("./")) {
                                    url = host + url.substring(1);
                                }
                                item.setSrc(url);
                                nodes.add(item);
                                lastTag = 1;
                            }
                            break;
                        case "embed":
                            String type = tag.getAttribute("mediatype");
                            // The mediatype match is exact and case-sensitive; any value other
                            // than "video" or "audio" adds no item.
                            if ("video".equals(type)) {
                                HtmlNodeItem item = new HtmlNodeItem(0);
                                String surl = tag.getAttribute("src");
                                if (!TextUtils.isEmpty(surl) && surl.startsWith("./")) {
                                    surl = host + surl.substring(1);
                                }
                                item.setSrc(surl);
                                nodes.add(item);
                                lastTag = 0;
                            } else if ("audio".equals(type)) {
                                HtmlNodeItem item = new HtmlNodeItem(1);
                                String surl = tag.getAttribute("src");
                                if (!TextUtils.isEmpty(surl) && surl.startsWith("./")) {
                                    surl = host + surl.substring(1);
                                }
                                item.setSrc(surl);
                                nodes.add(item);
                                lastTag = 1;
                            }
                            break;
                        case "video":
                            String vurl = tag.getAttribute("src");
                            if (!TextUtils.isEmpty(vurl)) {
                                HtmlNodeItem item = new HtmlNodeItem(0);
                                if (!TextUtils.isEmpty(vurl) && vurl.startsWith("./")) {
                                    vurl = host + vurl.substring(1);
                                }
                                item.setSrc(vurl);
                                nodes.add(item);
                                lastTag = 0;
                            }
                            break;
                        case "a":
                            lastTag = 3;
                            linkName = tag.getAttribute("href");
                            if (!TextUtils.isEmpty(linkName) && linkName.startsWith("./")) {
                                linkName = host + linkName.substring(1);
                            }
                            // A link without href still opens a bare <a> so the matching closing
                            // tag stays balanced.
                            BeginString += TextUtils.isEmpty(linkName) ? "<a>" : "<a href='" + linkName + "'>";
                            break;
                        case "strong":
                        case "em":
                        case "b":
                        case "u":
                        case "i":
                        // br is written as "<br>" with no closing counterpart, since visitEndTag
                        // only closes the listed inline tags.
                        case "br":
                            lastTag = 3;
                            BeginString += "<" + tag.getTagName().toLowerCase() + ">";
                            break;
                        case "source":
                            // The type attribute, not the URL, decides whether this source is
                            // video or audio.
                            String sUrl = tag.getAttribute("type");
                            if (TextUtils.isEmpty(sUrl)) {
                                //没有type属性时,取前一个兄弟节点文本的第一段作为类型
                                Node sNode = tag.getPreviousSibling();
                                if (sNode == null) {
                                    return;
                                }
                                // Takes the previous sibling's text up to its first space; if that
                                // has neither "video" nor "audio" in it, no item is added.
                                sUrl = sNode.getText().split(" ")[0];
                                if (TextUtils.isEmpty(sUrl)) {
                                    return;
                                }
                            }
                            if (sUrl.contains("video")) {
                                HtmlNodeItem item = new HtmlNodeItem(0);
                                String tSrc = tag.getAttribute("src");
                                if (!TextUtils.isEmpty(tSrc) && tSrc.startsWith("./")) {
                                    tSrc = host + tSrc.substring(1);
                                }
                                item.setSrc(tSrc);
                                nodes.add(item);
                                lastTag = 0;
                            } else if (sUrl.contains("audio")) {
                                HtmlNodeItem item = new HtmlNodeItem(1);
                                String tSrc = tag.getAttribute("src");
                                if (!TextUtils.isEmpty(tSrc) && tSrc.startsWith("./")) {
                                    tSrc = host + tSrc.substring(1);
                                }
                                item.setSrc(tSrc);
                                nodes.add(item);
                                lastTag = 1;
                            }
                            break;
                        // Other tags, div included, write no markup; they only mark that text is
                        // being built.
                        default:
                            lastTag = 3;
                            break;
                    }
                }

                /**
                 * 非标签,即文字部分
                 * @param text
                 */
                @Override
                public void visitStringNode(Text text) {
                    // Each raw text node goes through getText, which collapses whitespace; text
                    // that comes back empty is skipped, so whitespace between tags adds nothing.
                    String str = getText(text.getText());
                    if (!TextUtils.isEmpty(str)) {
                        BeginString += str;
                    }
                }

                /**
                 * 标签结束声明
                 * @param tag
                 */
                @Override
                public void visitEndTag(Tag tag) {
                    switch (tag.getTagName().toLowerCase()) {
                        case "div":
                        case "p":
                            // A closing div or p flushes any pending markup as one text item. Each
                            // level flushes on its own, so nested divs with pending text give one
                            // item per closing tag. With an align value, the type becomes 5 for center, 6 for
                            // right, and 4 for left or anything else.
                            if (TextUtils.isEmpty(BeginString)) {
                                break;
                            }
                            HtmlNodeItem item = new HtmlNodeItem(3);
                            // The closing tag is appended before the check below, so a paragraph
                            // with no text shows up as exactly "<p></p>".
                            BeginString += "</" + tag.getTagName().toLowerCase() + ">";
                            // alignName is only set by an opening p, so a closing div can use the
                            // align of an earlier paragraph; it is cleared once used so it applies
                            // to one item only.
                            if (!TextUtils.isEmpty(alignName)) {
                                switch (alignName.toLowerCase()) {
                                    case "left":
                                        item.setType(4);
                                        break;
                                    case "center":
                                        item.setType(5);
                                        break;
                                    case "right":
                                        item.setType(6);
                                        break;
                                    default:
                                        item.setType(4);
                                        break;
                                }
                                alignName = "";
                            }
                            item.setText(BeginString);
                            // An empty paragraph is neither added nor cleared: BeginString keeps
                            // "<p></p>" and the next closing div or p adds it in front of whatever
                            // text follows.
                            if (!BeginString.equals("<p></p>") && !BeginString.equals("<p align='center'></p>")) {
                                nodes.add(item);
                                BeginString = "";
                                lastTag = -1;
                            }
                            break;
                        case "font":
                        case "a":
                        case "em":
                        case "strong":
                        case "u":
                        case "b":
                        case "i":
                            // Only these inline tags get closing markup; other end tags add
                            // nothing to BeginString.
                            BeginString += "</" + tag.getTagName().toLowerCase() + ">";
                            break;
                        default:
                            break;
                    }
                }
            };
            // Walks every node and calls the visitor callbacks above in document order.
            parser.visitAllNodesWith(nodeVisitor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nodes;
    }

    /**
     * Reduces an HTML fragment to its plain text, returning "" if parsing throws ParserException.
     */
    public static String getText(String htmlStr) {
        String returnValue = "";
        try {
            Parser parser = new Parser();
            parser.setInputHTML(htmlStr);
            StringBean stringBean = new StringBean();
            // Leaves link URLs out of the extracted text.
            stringBean.setLinks(false);
            stringBean.setReplaceNonBreakingSpaces(true);
            // Collapsing turns runs of whitespace into single spaces, and the line above turns
            // non-breaking spaces into plain ones.
            stringBean.setCollapse(true);
            parser.visitAllNodesWith(stringBean);
            returnValue = stringBean.getStrings();
        } catch (ParserException e) {
            e.printStackTrace();
        }
        return returnValue;
    }
}
