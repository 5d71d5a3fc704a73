#!/bin/sh
# 生成代码覆盖率详细报告：gendetail.sh gendetail.py <项目 src 目录>
# 读取上一级目录中手机发来的 cobertura.report.out，报告写到上一级目录的 detail/index.html
cd "$(dirname "$0")" || exit 1
python3 "$1" ../cobertura.report.out "$2" ../detail || exit 1
if command -v open >/dev/null 2>&1; then
    open ../detail/index.html
elif command -v xdg-open >/dev/null 2>&1; then
    xdg-open ../detail/index.html >/dev/null 2>&1 &
fi
