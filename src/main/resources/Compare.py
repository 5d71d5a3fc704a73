# -*- coding: utf-8 -*-
# 图片对比：python Compare.py <截图> <设计图> <true|false>
# 第三个参数为 true 时两张图整体对比；为 false 时截图不带电池栏，
# 设计图顶部多出的电池栏部分（按截图的宽高比计算）不参与对比。
# 结果以 HTML 行输出到 stdout，错误输出到 stderr。
# 图片用 Pillow 读取（PNG 任意色深与调色板、JPEG），统一转成 RGB。
import os
import sys
import tempfile
import time

from PIL import Image

# 同一像素任一通道相差超过该值算作不同
THRESHOLD = 32
SEPARATOR = u'\u25cf'


def crop_battery(image, ref_width, ref_height):
    """设计图比截图高出的顶部部分视为电池栏，去掉后再对比"""
    width, height = image.size
    expect = int(round(width * ref_height / float(ref_width)))
    extra = height - expect
    if extra <= 0:
        return image, 0
    return image.crop((0, extra, width, height)), extra


def compare(pic1, pic2, contain_battery):
    shot = Image.open(pic1).convert('RGB')
    design = Image.open(pic2).convert('RGB')
    w1, h1 = shot.size
    cut = 0
    if not contain_battery:
        design, cut = crop_battery(design, w1, h1)
    w2, h2 = design.size
    # 设计图缩放到截图尺寸（最近邻）
    a = shot.load()
    b = design.resize((w1, h1), Image.NEAREST).load()
    diff = shot.copy()
    out = diff.load()
    different = 0
    left, top, right, bottom = w1, h1, -1, -1
    for y in range(h1):
        for x in range(w1):
            p, q = a[x, y], b[x, y]
            if abs(p[0] - q[0]) > THRESHOLD or abs(p[1] - q[1]) > THRESHOLD or abs(p[2] - q[2]) > THRESHOLD:
                different += 1
                out[x, y] = (255, 0, 0)
                left, top, right, bottom = min(left, x), min(top, y), max(right, x), max(bottom, y)
    total = w1 * h1
    lines = [u'截图 %d x %d，设计图 %d x %d%s' % (w1, h1, w2, h2 + cut,
                                                     u'（去掉顶部电池栏 %d 像素）' % cut if cut else u'')]
    similarity = 100.0 * (total - different) / total
    lines.append(u'相似度 %.2f%%，不同像素 %d / %d' % (similarity, different, total))
    if different:
        lines.append(u'不同区域：x=%d, y=%d, 宽=%d, 高=%d' % (left, top, right - left + 1, bottom - top + 1))
        name = 'compare_diff_%s.png' % time.strftime('%m%d_%H%M%S')
        diff_path = os.path.join(tempfile.gettempdir(), name)
        diff.save(diff_path)
        href = diff_path + SEPARATOR + os.path.abspath(pic2) + SEPARATOR
        lines.append(u'<a href="%s">查看差异图（红色为不同处）与设计图</a>' % href)
    else:
        lines.append(u'两张图片一致')
    return lines


def main(argv):
    if len(argv) < 3:
        sys.stderr.write(u'用法：python Compare.py <截图> <设计图> <true|false>\n')
        return 2
    contain_battery = len(argv) < 4 or argv[3].lower() == 'true'
    try:
        lines = compare(argv[1], argv[2], contain_battery)
    except (IOError, OSError) as e:
        sys.stderr.write(u'图片对比失败：%s\n' % e)
        return 1
    out = getattr(sys.stdout, 'buffer', sys.stdout)
    for line in lines:
        # 非 ASCII 字符写成 HTML 字符引用，与读取端的编码无关
        out.write(line.encode('ascii', 'xmlcharrefreplace') + b'\n')
    out.flush()
    return 0


if __name__ == '__main__':
    sys.exit(main(sys.argv))
