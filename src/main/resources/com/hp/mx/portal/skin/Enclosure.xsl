<?xml version="1.0" encoding="UTF-8"?>
<!--
  Skin of an enclosure picture: turns MxBPV's XML of a blade or power supply enclosure into XHTML.
  Rack.xsl imports these templates.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns="http://www.w3.org/1999/xhtml">

  <!-- Attributes shown in this view, beside those shown in both (location:Both). -->
  <xsl:variable name="view" select="'EnclosureView'"/>
  <xsl:variable name="i18n" select="/*/I18N"/>

  <xsl:template match="/">
    <div class="bpv">
      <xsl:call-template name="navigation"/>
      <xsl:apply-templates select="BladeEnclosure|PowerSupplyEnclosure"/>
    </div>
  </xsl:template>

  <!-- The list, tree, icon and picture view links; the selected view is no link. -->
  <xsl:template name="navigation">
    <xsl:if test="/*/Attribute[@Section='NavigationURL']">
      <p class="views">
        <xsl:value-of select="$i18n/L10NViewAs"/>
        <xsl:for-each select="/*/Attribute[@Section='NavigationURL']">
          <xsl:text> </xsl:text>
          <xsl:choose>
            <xsl:when test="@Selected='Yes'"><strong><xsl:value-of select="Name"/></strong></xsl:when>
            <xsl:otherwise><a href="{Value}"><xsl:value-of select="Name"/></a></xsl:otherwise>
          </xsl:choose>
        </xsl:for-each>
      </p>
    </xsl:if>
  </xsl:template>

  <xsl:template match="BladeEnclosure">
    <div class="enclosure">
      <h2><xsl:value-of select="@name"/> (<xsl:value-of select="@type"/>): <span class="{@status}"><xsl:value-of select="@titleStatus"/></span></h2>
      <xsl:call-template name="sections"/>
      <h3><xsl:value-of select="$i18n/L10NFrontView"/></h3>
      <xsl:call-template name="devices"><xsl:with-param name="location" select="'Front'"/></xsl:call-template>
      <h3><xsl:value-of select="$i18n/L10NRearView"/></h3>
      <xsl:call-template name="devices"><xsl:with-param name="location" select="'Rear'"/></xsl:call-template>
    </div>
  </xsl:template>

  <!-- One row a device, by slot: name, type, status, slots used and image. -->
  <xsl:template name="devices">
    <xsl:param name="location"/>
    <table class="{$location}">
      <tr><th><xsl:value-of select="$i18n/L10NBay"/></th><th/><th/><th/><th/><th/></tr>
      <xsl:for-each select="Device[@location=$location]">
        <xsl:sort select="SlotNumber" data-type="number"/>
        <tr class="{@type}">
          <td><xsl:value-of select="SlotNumber"/></td>
          <td>
            <xsl:choose>
              <xsl:when test="@type='Empty'"><xsl:value-of select="$i18n/L10NEmptyBay"/></xsl:when>
              <xsl:otherwise><a href="{Common/DrillDownURL}"><xsl:value-of select="Common/Name"/></a> <xsl:value-of select="concat(' ', Common/Product)"/></xsl:otherwise>
            </xsl:choose>
          </td>
          <td><xsl:value-of select="@type"/></td>
          <td class="{Image/Status}"><xsl:value-of select="Image/titleStatus"/></td>
          <td><xsl:value-of select="concat(SlotsUsed/XDirection, 'x', SlotsUsed/YDirection)"/></td>
          <td><xsl:value-of select="Image/Front"/></td>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>

  <xsl:template match="PowerSupplyEnclosure">
    <div class="powerSupplyEnclosure">
      <h2><xsl:value-of select="@name"/> (<xsl:value-of select="@type"/>): <span class="{@status}"><xsl:value-of select="@titleStatus"/></span></h2>
      <xsl:if test="@iloPresent='No'"><p class="iloUpdate"><xsl:value-of select="$i18n/L10NILOUpdateMessage"/></p></xsl:if>
      <xsl:call-template name="sections"/>
      <xsl:if test="Common/PowerZone"><p class="powerZone"><xsl:value-of select="Common/PowerZone"/></p></xsl:if>
      <h3><xsl:value-of select="$i18n/L10NPowerSupplyUnit"/></h3>
      <table class="powerSupplyUnits">
        <xsl:for-each select="PowerSupplyUnit">
          <tr>
            <td>
              <xsl:choose>
                <xsl:when test="BayNumber"><xsl:value-of select="concat($i18n/L10NBay, ' ', BayNumber)"/></xsl:when>
                <xsl:otherwise><xsl:value-of select="$i18n/L10NEmptyBay"/></xsl:otherwise>
              </xsl:choose>
            </td>
            <td class="{Image/Status}"><xsl:value-of select="Image/titleStatus"/></td>
            <td><xsl:value-of select="Image/Front"/></td>
            <td>
              <xsl:for-each select="Attribute[@location=$view or @location='Both']">
                <xsl:value-of select="concat(Name, ': ', Value)"/><br/>
              </xsl:for-each>
            </td>
          </tr>
        </xsl:for-each>
      </table>
    </div>
  </xsl:template>

  <!-- The element's attributes of this view, a table for each section in the order they come. -->
  <xsl:template name="sections">
    <xsl:variable name="shown" select="Attribute[@location=$view or @location='Both']"/>
    <xsl:for-each select="$shown">
      <xsl:variable name="section" select="@Section"/>
      <xsl:if test="not(preceding-sibling::Attribute[@Section=$section and (@location=$view or @location='Both')])">
        <table class="section">
          <caption>
            <xsl:choose>
              <xsl:when test="$section='Identification'"><xsl:value-of select="$i18n/L10NIdentification"/></xsl:when>
              <xsl:when test="$section='System Status'"><xsl:value-of select="$i18n/L10NSystemStatus"/></xsl:when>
              <xsl:when test="$section='Power and Thermal'"><xsl:value-of select="$i18n/L10NPowerAndThermal"/></xsl:when>
              <xsl:otherwise><xsl:value-of select="$section"/></xsl:otherwise>
            </xsl:choose>
          </caption>
          <xsl:for-each select="$shown[@Section=$section]">
            <tr>
              <th><xsl:value-of select="Name"/></th>
              <td>
                <xsl:choose>
                  <xsl:when test="@displayAsURL='true'"><a href="{@URL}"><xsl:value-of select="Value"/></a></xsl:when>
                  <xsl:when test="@displayAsImage='true'"><span class="{Value}"><xsl:value-of select="@titleStatus"/></span></xsl:when>
                  <xsl:otherwise><xsl:value-of select="Value"/></xsl:otherwise>
                </xsl:choose>
              </td>
            </tr>
          </xsl:for-each>
        </table>
      </xsl:if>
    </xsl:for-each>
  </xsl:template>

</xsl:stylesheet>
