<?xml version="1.0" encoding="UTF-8"?>
<!--
  Skin of a rack picture: turns MxBPV's XML of a rack into XHTML, with Enclosure.xsl's templates for
  its enclosures.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns="http://www.w3.org/1999/xhtml">

  <xsl:import href="Enclosure.xsl"/>

  <xsl:variable name="view" select="'RackView'"/>

  <xsl:template match="/">
    <div class="bpv">
      <xsl:apply-templates select="Rack"/>
    </div>
  </xsl:template>

  <xsl:template match="Rack">
    <div class="rack">
      <xsl:if test="Common">
        <h1><a href="{Common/DrillDownURL}"><xsl:value-of select="Common/Name"/></a></h1>
      </xsl:if>
      <xsl:choose>
        <xsl:when test="@Empty='true'">
          <p class="empty"><xsl:value-of select="I18N/L10NEmptyRackMessage"/></p>
        </xsl:when>
        <xsl:otherwise>
          <xsl:call-template name="navigation"/>
          <xsl:apply-templates select="BladeEnclosure|PowerSupplyEnclosure"/>
        </xsl:otherwise>
      </xsl:choose>
    </div>
  </xsl:template>

</xsl:stylesheet>
