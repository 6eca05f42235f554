<item>
<title><![CDATA[${title}]]></title>
<link>${link}</link>
<description><![CDATA[${description}]]></description>
<pubDate>${pubDate}</pubDate>
</item>
