<item>
<title><![CDATA[${title}]]></title>
<link><![CDATA[${link}]]></link>
<description><![CDATA[${description}]]></description>
<pubDate><![CDATA[${pubDate}]]></pubDate>
</item>
