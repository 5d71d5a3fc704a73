# -*- coding: utf-8 -*-
# 把手机发来的 Cobertura 格式覆盖率数据（cobertura.report.out）与项目源码合成详细报告：
#   python3 gendetail.py <cobertura.report.out> <项目 src 目录> <输出目录>
# 输出目录下生成 index.html（各文件覆盖率）和每个文件一页（逐行标出命中/未命中）。只用标准库。
import html
import os
import sys
import xml.etree.ElementTree as ET


def read_report(path):
    files = []
    root = ET.parse(path).getroot()
    for cls in root.iter("class"):
        hits = {}
        for line in cls.iter("line"):
            hits[int(line.get("number"))] = int(line.get("hits"))
        files.append((cls.get("filename"), hits))
    return files


def page_name(filename):
    return filename.replace("/", "_").replace("\\", "_") + ".html"


def write_file_page(out_dir, src_dir, filename, hits):
    source = os.path.join(src_dir, filename)
    lines = []
    if os.path.exists(source):
        with open(source, encoding="utf-8", errors="replace") as f:
            lines = f.read().split("\n")
    rows = []
    for number, text in enumerate(lines, 1):
        if number in hits:
            cls = "hit" if hits[number] > 0 else "miss"
            count = str(hits[number])
        else:
            cls, count = "", ""
        rows.append('<tr class="%s"><td class="n">%d</td><td class="n">%s</td><td><pre>%s</pre></td></tr>'
                    % (cls, number, count, html.escape(text)))
    with open(os.path.join(out_dir, page_name(filename)), "w", encoding="utf-8") as f:
        f.write("<!DOCTYPE html><html><head><meta charset='UTF-8'><title>%s</title>%s</head><body>"
                "<h2>%s</h2><a href='index.html'>返回</a><table>%s</table></body></html>"
                % (html.escape(filename), STYLE, html.escape(filename), "".join(rows)))


STYLE = """<style>body{font-family:sans-serif;margin:16px}table{border-collapse:collapse}
td{padding:0 8px;vertical-align:top}td.n{text-align:right;color:#888}pre{margin:0}
tr.hit{background:#dff0d8}tr.miss{background:#f2dede}th{text-align:left;background:#f3f3f3;padding:4px 8px}</style>"""


def main(report, src_dir, out_dir):
    files = read_report(report)
    os.makedirs(out_dir, exist_ok=True)
    rows = []
    all_hit = all_total = 0
    for filename, hits in files:
        total = len(hits)
        hit = len([n for n in hits.values() if n > 0])
        all_hit += hit
        all_total += total
        rate = 100.0 * hit / total if total else 0.0
        write_file_page(out_dir, src_dir, filename, hits)
        rows.append("<tr><td><a href='%s'>%s</a></td><td>%d</td><td>%d</td><td>%.2f%%</td></tr>"
                    % (page_name(filename), html.escape(filename), hit, total - hit, rate))
    rate = 100.0 * all_hit / all_total if all_total else 0.0
    rows.append("<tr><th>合计</th><th>%d</th><th>%d</th><th>%.2f%%</th></tr>" % (all_hit, all_total - all_hit, rate))
    with open(os.path.join(out_dir, "index.html"), "w", encoding="utf-8") as f:
        f.write("<!DOCTYPE html><html><head><meta charset='UTF-8'><title>代码覆盖率详细报告</title>%s</head><body>"
                "<h2>代码覆盖率详细报告</h2><table><tr><th>文件</th><th>命中行</th><th>未命中行</th><th>覆盖率</th></tr>"
                "%s</table></body></html>" % (STYLE, "".join(rows)))
    print(os.path.abspath(os.path.join(out_dir, "index.html")))


if __name__ == "__main__":
    if len(sys.argv) != 4:
        print("usage: gendetail.py <cobertura.report.out> <src dir> <out dir>")
        sys.exit(2)
    main(sys.argv[1], sys.argv[2], sys.argv[3])
