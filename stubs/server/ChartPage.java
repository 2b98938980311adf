// Stand-in for the trading server's chart host (test class path only). /chart answers the app's
// full chart WebView with a plain canvas page that draws the contract's bars and defines the three
// functions the app calls (getScaleData, setChartColorsJson, setChartStateJson); with minichart=true
// (and no server parameter: the HTML5 theme preview sends one)
// or encoding=png it answers the mini chart and cover flow with a PNG line chart.
package stubs.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;

import javax.imageio.ImageIO;

import org.json.*;

final class ChartPage {

    private ChartPage() {
    }

    private static String color(Map<String, String> q, String key, String fallback) {
        String c = q.getOrDefault(key, fallback).replace("#", "");
        return c.matches("[0-9a-fA-F]{6}") ? c : fallback;
    }

    static String html(JSONArray bars, int dec, Map<String, String> q) {
        String colors = "{colorBackground:'" + color(q, "colorBackground", "000000") + "',colorGrid:'" + color(q, "colorGrid", "333333")
                + "',colorValues:'" + color(q, "colorValues", "cccccc") + "',colorDataviewLine:'" + color(q, "colorDataviewLine", "33aaff")
                + "',colorDataviewHighCandle:'" + color(q, "colorDataviewHighCandle", "33cc33")
                + "',colorDataviewLowCandle:'" + color(q, "colorDataviewLowCandle", "ff4444") + "'}";
        String state = "{contract:" + org.json.JSONObject.quote(q.getOrDefault("contract", "")) + ",bartype:"
                + org.json.JSONObject.quote(q.getOrDefault("bartype", "Candles")) + "}";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>html,body{margin:0;height:100%;overflow:hidden}canvas{display:block}</style></head><body>"
                + "<canvas id=\"c\"></canvas><script>\n"
                + "var B=" + bars + ",D=" + dec + ",C=" + colors + ",S=" + state + ",lo=0,hi=1,H=1;\n"
                + "function draw(){var cv=document.getElementById('c'),W=cv.width=window.innerWidth;H=cv.height=window.innerHeight;\n"
                + " var g=cv.getContext('2d');g.fillStyle='#'+C.colorBackground;g.fillRect(0,0,W,H);if(!B.length)return;\n"
                + " lo=1e300;hi=-1e300;B.forEach(function(b){lo=Math.min(lo,+b[3]);hi=Math.max(hi,+b[2]);});if(hi==lo){hi+=1;lo-=1;}\n"
                + " var y=function(p){return 10+(hi-p)*(H-20)/(hi-lo);},w=(W-60)/B.length;\n"
                + " g.strokeStyle='#'+C.colorGrid;g.fillStyle='#'+C.colorValues;g.font='11px sans-serif';\n"
                + " for(var i=0;i<5;i++){var p=hi-i*(hi-lo)/4;g.beginPath();g.moveTo(0,y(p));g.lineTo(W-60,y(p));g.stroke();g.fillText(p.toFixed(D),W-56,y(p)+4);}\n"
                + " B.forEach(function(b,i){var x=i*w+w/2,o=+b[1],c=+b[4];\n"
                + "  if(S.bartype=='Lines'||S.bartype=='Area'){if(i){g.strokeStyle='#'+C.colorDataviewLine;g.beginPath();g.moveTo(x-w,y(+B[i-1][4]));g.lineTo(x,y(c));g.stroke();}return;}\n"
                + "  g.strokeStyle=g.fillStyle='#'+(c>=o?C.colorDataviewHighCandle:C.colorDataviewLowCandle);\n"
                + "  g.beginPath();g.moveTo(x,y(+b[2]));g.lineTo(x,y(+b[3]));g.stroke();g.fillRect(x-w/3,Math.min(y(o),y(c)),2*w/3,Math.max(1,Math.abs(y(o)-y(c))));});}\n"
                + "function load(){if(!S.contract)return;var x=new XMLHttpRequest();x.open('GET','/chart/data?contract='+encodeURIComponent(S.contract));\n"
                + " x.onload=function(){if(x.status==200){var r=JSON.parse(x.responseText);B=r.bars;D=r.dec;draw();}};x.send();}\n"
                + "function setChartColorsJson(s){var o=JSON.parse(s);for(var k in o)C[k]=String(o[k]).replace('#','');draw();}\n"
                + "function setChartStateJson(s){var o=JSON.parse(s),n=o.contract&&o.contract!=S.contract;for(var k in o)S[k]=o[k];if(n)load();else draw();}\n"
                + "function getScaleData(){var v=[];for(var i=0;i<5;i++){var p=hi-i*(hi-lo)/4;v.push({pr:p.toFixed(D),yo:Math.round(10+i*(H-20)/4)});}\n"
                + " return JSON.stringify({pfi:String(Math.min(9,D)),nrOfElements:v.length,values:v});}\n"
                + "window.onresize=draw;draw();setInterval(load,5000);\n</script></body></html>";
    }

    static byte[] png(JSONArray bars, Map<String, String> q) throws IOException {
        int w = 300, h = 150;
        String[] size = q.getOrDefault("size", "").split("x");
        if (size.length == 2 && size[0].matches("\\d{1,4}") && size[1].matches("\\d{1,4}")) {
            w = Math.max(10, Integer.parseInt(size[0]));
            h = Math.max(10, Integer.parseInt(size[1]));
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Integer.parseInt(color(q, "colorBackground", "000000"), 16)));
        g.fillRect(0, 0, w, h);
        if (bars != null && bars.length() > 1) {
            double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
            for (int i = 0; i < bars.length(); i++) {
                lo = Math.min(lo, bars.optJSONArray(i).optDouble(4));
                hi = Math.max(hi, bars.optJSONArray(i).optDouble(4));
            }
            if (hi == lo) {
                hi += 1;
                lo -= 1;
            }
            g.setColor(new Color(Integer.parseInt(color(q, "colorDataviewLine", "33aaff"), 16)));
            g.setStroke(new BasicStroke(Math.max(1, w / 200f)));
            for (int i = 1; i < bars.length(); i++) {
                double x0 = (i - 1) * (w - 1.0) / (bars.length() - 1), x1 = i * (w - 1.0) / (bars.length() - 1);
                double y0 = (hi - bars.optJSONArray(i - 1).optDouble(4)) * (h - 1) / (hi - lo);
                double y1 = (hi - bars.optJSONArray(i).optDouble(4)) * (h - 1) / (hi - lo);
                g.drawLine((int) x0, (int) y0, (int) x1, (int) y1);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
