#!/usr/bin/env python3
"""Rewrites the NOT-YET-COMPILING excludes of REPO/pom.xml from a list of failing files (relative to src/main/java).
usage: build/exclusions.py REPO BADFILE  (and BADFILE.tests for the TESTS-WAITING list)"""
import os,re,sys
repo,badf=sys.argv[1],sys.argv[2]
bad=set(l.strip() for l in open(badf) if l.strip())
src=os.path.join(repo,'src/main/java')
allf={}
for r,_,fs in os.walk(src):
    for f in fs:
        if (f.endswith('.java') and not re.search(r'\.\d+\.java$',f)):
            allf[os.path.relpath(os.path.join(r,f),src)]=1
def files_under(d):
    return [f for f in allf if f.startswith(d+'/')]
pats=[];covered=set()
dirs=sorted(set(os.path.dirname(f) for f in bad),key=lambda d:d.count('/'))
for d in dirs:
    if any(d==c or d.startswith(c+'/') for c in covered): continue
    fu=files_under(d)
    if fu and all(f in bad for f in fu):
        # climb to the highest all-bad ancestor
        while True:
            p=os.path.dirname(d)
            if not p: break
            pu=files_under(p)
            if pu and all(f in bad for f in pu): d=p
            else: break
        if d in covered: continue
        covered.add(d); pats.append(d+'/**')
for f in sorted(bad):
    if not any(f.startswith(c+'/') for c in covered): pats.append(f)
pats=sorted(set(pats))
pom=open(os.path.join(repo,'pom.xml')).read()
a=pom.index('<!-- NOT-YET-COMPILING'); a=pom.index('\n',a)+1
b=pom.index('            <!-- END-NOT-YET-COMPILING')
pom=pom[:a]+''.join('            <exclude>%s</exclude>\n'%p for p in pats)+pom[b:]
tb=[l.strip() for l in open(badf+'.tests') if l.strip()] if os.path.exists(badf+'.tests') else []
a=pom.index('<!-- TESTS-WAITING'); a=pom.index('\n',a)+1
b=pom.index('                <!-- END-TESTS-WAITING')
pom=pom[:a]+''.join('                <testExclude>%s</testExclude>\n'%t for t in tb)+pom[b:]
open(os.path.join(repo,'pom.xml'),'w').write(pom)
print(len(pats),'patterns')
