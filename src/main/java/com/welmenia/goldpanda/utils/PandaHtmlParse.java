/*
 * Helpers built on the htmlparser library that turn article HTML into plain text, lists of image
 * URLs, or a sequence of HtmlNodeItem entries. getRealNodes strips whitespace and paragraph
 * markup, splits on closing </p>, and passes each non-empty fragment to getHtmlNodeItem.
 * getHtmlNodeItem parses the fragment with a visitor that fills one shared item, so each later tag
 * or text node overwrites what earlier ones set (0 video, 1 audio, 2 image, 3 text). getText is
 * reused inside the visitors to test whether a text node holds visible characters. entrance walks
 * a fragment and only logs or prints tags rewritten by embedLabel, imageLabel and pLabel; it
 * returns nothing.
 */
package com.welmenia.goldpanda.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.welmenia.goldpanda.entity.HtmlNodeItem;

import java.util.ArrayList;
import java.util.List;

import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.Text;
import org.htmlparser.beans.StringBean;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.tags.ImageTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;
import org.htmlparser.visitors.NodeVisitor;

public class PandaHtmlParse {

	/**
	 * Sample fragment mixing embed, img, p and u markup with article text, in the shape the
	 * parsing methods take as input.
	 */
	static String testData = "<embed src=http://1122.mp4></embed>\n<embed src=http://ggggggg.mp3></embed>\n"+
							"<img src=/webpic/W0201512/W020151222/W020151222564488057637.jpg/>\n"+
							"12月21日，救援人员在深圳山体滑坡现场搜救。\n"+
							"　　到12月21日晚23时40分，深圳市光明新区滑坡灾害36小时最佳救援时间就将过去。这是令人扼腕痛惜的36小时。\n"+
							"<img src=/webpic/W0201512/W020151222/W020151222564488361527.jpg/>\n"+
							"　　 <p>12月21日，救援人员在深圳山体滑坡现场搜救。</p>\n"+
							"　　 到12月21日晚23时40分，深圳市光明新区滑坡灾害36小时最佳救援时间就将过去。这是令人扼腕痛惜的36小时。\n"+
							"<img src=/webpic/W0201512/W020151222/W020151222564488525756.jpg/>\n"+
							"12月21日，救援人员和工程机械在深圳山体滑坡现场搜救。\n"+
							"　　 到12月21日晚23时40分，深圳市光明新区滑坡灾害36小时最佳救援时间就将过去。这是令人扼腕痛惜的36小时。\n"+
							"<img src=/webpic/W0201512/W020151222/W020151222564488832665.jpg/>\n"+
							"　　 <p align=“center”>12月21日，武警广东总队战士用生命探测仪发现了一处地点有生命迹象。</p>\n"+
							"　　 到12月21日晚23时40分，深圳市光明新区滑坡灾害36小时最佳救援时间就将过去。这是令人扼腕痛惜的36小时。\n"+
							"<img src=/webpic/W0201512/W020151222/W020151222564489147567.jpg/>\n"+
							"　　 <u>12月21日，在山体垮塌现场附近的二手车市场发现生命迹象，救援人员在施救。</u>\n"+
							"　　 到12月21日晚23时40分，深圳市光明新区滑坡灾害36小时最佳救援时间就将过去。这是令人扼腕痛惜的36小时。\n"+
							"<img src=/webpic/W0201512/W020151222/W020151222564489149940.jpg/>\n"+
							"12月21日，救援人员携搜救犬在深圳山体滑坡现场搜救。\n"+
							"　　 到12月21日晚23时40分，深圳市光明新区滑坡灾害36小时最佳救援时间就将过去。这是令人扼腕痛惜的36小时。\n"+
							"<img src=/webpic/W0201512/W020151222/W020151222564489459603.jpg/>\n"+
							"12月21日，78岁的张丽华在深圳光明新区中心医院接受治疗。\n"+
							"　　 到12月21日晚23时40分，深圳市光明新区滑坡灾害36小时最佳救援时间就将过去。这是令人扼腕痛惜的36小时。";

	/**
	 * Returns only the visible text of the markup; a ParserException is swallowed and the empty
	 * string is returned.
	 */
	public static String getText(String html) {
	  String text = "";
	  try {
	    Parser parser = new Parser();
	    parser.setInputHTML(html);
	    StringBean sb = new StringBean();
	    // 设置不需要得到页面所包含的链接信息
	    sb.setLinks(false);
	    // 设置将不间断空格由正规空格所替代
	    sb.setReplaceNonBreakingSpaces(true);
	    // 设置将一序列空格由一个单一空格所代替
	    sb.setCollapse(true);
	    // StringBean is itself a visitor; walking every node with it accumulates the text that
	    // getStrings returns.
	    parser.visitAllNodesWith(sb);
	    text = sb.getStrings();
	  } catch (ParserException e) {
	  }
	  return text;
	}

	/**
	 * Collects the URL of every img tag in document order; on a ParserException the list gathered
	 * so far is returned, possibly empty.
	 */
	public static ArrayList<String> getImg(String html) {
		ArrayList<String> arr = new ArrayList<String>();
		try {
			Parser parser = new Parser();
			parser.setInputHTML(html);
			NodeList list = parser
					.extractAllNodesThatMatch(new NodeClassFilter(
							ImageTag.class));
			for (int i = 0; i < list.size(); i++) {
				ImageTag imgTag = (ImageTag) list.elementAt(i);
				arr.add(imgTag.getImageURL());
			}
		} catch (ParserException e) {
		}
		return arr;
	}


	/**
	 * 标签拼接工具
	 *
	 * @param webview_url 图片相对地址的前缀
	 */
	public static List<HtmlNodeItem> getRealNodes(String node, String webview_url ) {
		// Line breaks, tabs and &nbsp; are removed first, so that fragments holding only
		// whitespace trim to empty and are dropped below.
		node = node.replaceAll("\r", "");
		node = node.replaceAll("\n", "");
		node = node.replaceAll("\t", "");
		node = node.replaceAll("&nbsp;", "");
		// Only this exact form with straight double quotes is removed; a <p> carrying other
		// attributes or quoting stays inside its fragment.
		node = node.replaceAll("<p align=\"center\">", "");
		node = node.replaceAll("<p>", "");
		// For example "<p>A</p><img src=./x.jpg/>" becomes "A</p><img src=./x.jpg/>" and then
		// ["A", "<img src=./x.jpg/>"]; trailing empty pieces are dropped by split.
		String[] nodes = node.split("</p>");
		List<HtmlNodeItem> htmlNodes = new ArrayList<HtmlNodeItem>();
		for (String childNode : nodes) {
			if(childNode.startsWith("<div")){ // 去掉开头的 div 标签
				// Cuts through the first '>', so only the opening div tag is removed from the
				// fragment.
				childNode = childNode.substring(childNode.indexOf(">")+1);
			}
			childNode = childNode.trim();
			// Whitespace-only fragments were trimmed to empty and yield no item.
			if(!TextUtils.isEmpty(childNode)){
				htmlNodes.add(getHtmlNodeItem(childNode, webview_url));
			}
		}
		return htmlNodes;
	}

	/**
	 * The anonymous visitor writes into the final item; the result reflects the last node that set
	 * each field. On a ParserException the trace is printed and the partly filled item is
	 * returned.
	 */
	@SuppressLint("DefaultLocale")
	private static HtmlNodeItem getHtmlNodeItem(String html, final String imgHead) {
		final HtmlNodeItem item = new HtmlNodeItem();
		try {
			Parser parser = new Parser();
			parser.setInputHTML(html);

			NodeVisitor visitor = new NodeVisitor() {
				@Override
				public void visitTag(Tag tag) {
					String name = tag.getTagName().toLowerCase();
					if (name.equals("embed")) {
						String type = tag.getAttribute("mediatype");
						String src = tag.getAttribute("src");
						// A mediatype other than video or audio, or none at all, leaves the type
						// untouched while src is still stored.
						if("video".equals(type)){
							item.setType(0);
						}else if("audio".equals(type)){
							item.setType(1);
						}
						item.setSrc(src);
					} else if (name.equals("img")) {
						item.setType(2);
						String src = tag.getAttribute("src");
						if(!TextUtils.isEmpty(src) && src.startsWith("./")){
							src = imgHead + src.substring(1);
						}
						item.setSrc(src);
					} else {
						// Any other tag marks the fragment as text and stores the whole original
						// fragment, markup included, not just the tag.
						item.setType(3);
						item.setText(html);
					}
				}

				@Override
				public void visitStringNode(Text string) {
					// getText collapses whitespace, so a text node holding only spaces comes back
					// empty and does not change the type.
					String str = getText(string.getText());
					if(!TextUtils.isEmpty(str)){
						item.setType(3);
						item.setText(html);
					}

				}
			};
			parser.visitAllNodesWith(visitor);
		} catch (ParserException e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Debug walk over a fragment: embed and img tags are rebuilt with the strUrl prefix and
	 * logged, and aligned p and b/i/u tags are printed to standard output. Every exception is
	 * swallowed.
	 */
	public static void entrance(String html, final String strUrl) {
	  try {
	    Parser parser = new Parser();
	    parser.setInputHTML(html);
	    NodeVisitor visitor = new NodeVisitor() {
	      // Kept across visits so that a closing </p> is printed only when its opening tag was
	      // printed.
	      boolean ptag = false; // 是否含有p标签
	      @Override
	      public void visitTag(Tag tag) {
	    	LogUtil.i("PandaNews/Debug", "******************************************************************");
	        LogUtil.i("PandaNews/Debug", "标签开始:"+tag);
	        String name = tag.getTagName().toLowerCase();
	        if (name.equals("embed")) {
	          String str = embedLabel(tag, strUrl);
	          LogUtil.d("PandaNews/Debug", name + " --> "+str);
	        } else if (name.equals("img")) {
	          String str = imageLabel(tag, strUrl);
	          LogUtil.d("PandaNews/Debug", name + " --> "+str);
	        } else if (name.equals("p")) {
	          String str = pLabel(tag);
	          if(!str.equals("")){
	            System.out.print(str); // 含有align属性的<p>标签只打印开头不打印闭区
	            ptag = true;
	          }
	        } else if (name.equals("br")) {
	          // 忽略 br 标签
	        } else if(name.equals("b") || name.equals("i") || name.equals("u")){
	        	LogUtil.w("PandaNews/Debug", name + " --> " + tag.toHtml().toLowerCase());
	        }
	      }

	      @Override
	      public void visitStringNode(Text string) {
	        String str = getText(string.getText());
	        if(str != null){
	          LogUtil.e("PandaNews/Debug", "str:"+str);
	        }
	      };

	      @Override
	      public void visitEndTag(Tag tag) {
	        String name = tag.getTagName().toLowerCase();
	        if (name.equals("p")) {
	          if(ptag){
	            System.out.print("</p>"); // 打印含有align属性的<p>标签结束标签
	            ptag = false;
	          }
	        }else if(name.equals("b") || name.equals("i") || name.equals("u")){
	        	 // End tags of b, i and u are echoed in lower case, pairing with the opening tags
	        	 // logged in visitTag.
	        	 System.out.print(tag.toHtml().toLowerCase());
	         }
	      }

	    };
	    parser.visitAllNodesWith(visitor);
	  } catch (Exception e) {
	  }
	}

	private static String embedLabel(Tag tag, String url) {
	  String str = "";
	  if(url != null){
	    str = "<embed mediatype=" + tag.getAttribute("mediatype") + " src=" + url + tag.getAttribute("src");
	    str = str + (tag.getAttribute("alt") == null ? "/>" : " alt=" + tag.getAttribute("alt") + "/>");
	  } else {
	    str = "<embed mediatype=" + tag.getAttribute("mediatype") + " src=" + tag.getAttribute("src");
	    str = str + (tag.getAttribute("alt") == null ? "/>" : " alt=" + tag.getAttribute("alt") + "/>");
	  }
	  return str;
	}

	private static String imageLabel(Tag tag, String url) {
	  String str = "";
	  if(url != null){
	    str = "<img src=" + url + tag.getAttribute("src");
	    str = str + (tag.getAttribute("alt") == null ? "/>" : " alt=" + tag.getAttribute("alt") + "/>");
	  } else {
	    str = "<img src=" + tag.getAttribute("src");
	    str = str + (tag.getAttribute("alt") == null ? "/>" : " alt=" + tag.getAttribute("alt") + "/>");
	  }
	  return str;
	}

	/**
	 * Returns "" for a p without align, which entrance uses to skip printing both its opening and
	 * closing tags.
	 */
	private static String pLabel(Tag tag){
	  String str = "";
	  if(tag.getAttribute("align") != null){
	    str = "<p align=" + tag.getAttribute("align") + "/>";
	  }
	  return str;
	}
}
