#!/usr/bin/env python3
"""Finds the largest set of main sources that compiles: javac all, drop files with errors, repeat.
usage: build/subset.py REPO OUTFILE  (writes the failing files, one per line, relative to src/main/java;
each round's errors go to OUTFILE.errors; then the same for the tests against what compiled: OUTFILE.tests).
Then build/exclusions.py REPO OUTFILE rewrites the pom's lists."""
import os,re,subprocess,sys,tempfile,glob
repo=os.path.abspath(sys.argv[1]); out=sys.argv[2]
subprocess.run(['mvn','-q','-o','generate-sources','dependency:build-classpath','-Dmdep.outputFile=target/cp.txt','-Dmdep.includeScope=compile'],cwd=repo,check=True,stdout=subprocess.DEVNULL)
subprocess.run(['mvn','-q','-o','dependency:build-classpath','-Dmdep.outputFile=target/testcp.txt','-Dmdep.includeScope=test'],cwd=repo,check=True,stdout=subprocess.DEVNULL)
testcp=open(os.path.join(repo,'target','testcp.txt')).read().strip()
import shutil
cp=open(os.path.join(repo,'target','cp.txt')).read().strip()
aarcls=os.path.join(repo,'target','aar-classes')
os.makedirs(aarcls,exist_ok=True)
for j in glob.glob(os.path.join(repo,'target','aars','*','classes.jar')):
    mark=os.path.join(aarcls,'.'+os.path.basename(os.path.dirname(j)))
    if not os.path.exists(mark):
        subprocess.run(['jar','xf',j],cwd=aarcls); open(mark,'w').close()
srcs=[]
for root in [os.path.join(repo,'src/main/java'),os.path.join(repo,'stubs/src'),os.path.join(repo,'target/generated-sources/r')]:
    for r,_,fs in os.walk(root):
        for f in fs:
            if f.endswith('.java') and not re.search(r'\.\d+\.java$',f): srcs.append(os.path.join(r,f))
def subset(srcs,cp,outdir,errfile):
    bad=set()
    for it in range(30):
        cur=[s for s in srcs if s not in bad]
        shutil.rmtree(outdir,ignore_errors=True); os.makedirs(outdir)
        with tempfile.TemporaryDirectory() as d:
            open(d+'/args','w').write('\n'.join(cur))
            p=subprocess.run(['javac','-nowarn','-Xmaxerrs','1000000','-proc:none','-d',outdir,'-cp',cp,'-encoding','UTF-8','@'+d+'/args'],capture_output=True,text=True)
        errs=set(m for m in re.findall(r'^(/\S+\.java):\d+: error',p.stderr,re.M))
        open(errfile,'w' if it==0 else 'a').write(p.stderr)
        print('round',it,'files',len(cur),'failing',len(errs),file=sys.stderr)
        if not errs:
            if p.returncode!=0: print(p.stderr[-3000:],file=sys.stderr)
            return bad
        bad|=errs
    return bad
mainout=os.path.join(repo,'target','subset-classes')
bad=subset(srcs,cp+':'+aarcls,mainout,out+'.errors')
base=os.path.join(repo,'src/main/java')+'/'
open(out,'w').write('\n'.join(sorted(b.replace(base,'') for b in bad))+'\n')
tests=[]
for root in [os.path.join(repo,'src/test/java'),os.path.join(repo,'stubs/server/src')]:
    for r,_,fs in os.walk(root):
        tests+=[os.path.join(r,f) for f in fs if f.endswith('.java')]
tbad=subset(tests,testcp+':'+aarcls+':'+mainout,os.path.join(repo,'target','subset-test-classes'),out+'.tests.errors')
tbase=os.path.join(repo,'src/test/java')+'/'
open(out+'.tests','w').write(''.join(b.replace(tbase,'')+'\n' for b in sorted(tbad)))
