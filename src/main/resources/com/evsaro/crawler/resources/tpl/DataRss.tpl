<?xml version="1.0" encoding="UTF-8"?>
<rss version="2.0">
<channel>
<title><![CDATA[${RSS_TITLE}]]></title>
<link><![CDATA[${RSS_LINK}]]></link>
<description><![CDATA[${RSS_DESC}]]></description>
<lastBuildDate>${RSS_DATE}</lastBuildDate>
${RSS_ITEM}</channel>
</rss>
