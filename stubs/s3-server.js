// Stand-in for Amazon S3: s3rver (npm registry) on 127.0.0.1, serving bucket example-app-bucket
// from the plain sample folder stubs/bucket, uploaded at start, with a zero-byte marker for each
// folder as the S3 console makes them. Usage: node s3-server.js PORT DATA_DIR
const fs = require('fs');
const http = require('http');
const path = require('path');
const S3rver = require('s3rver');

const [port, dataDir] = [Number(process.argv[2]), process.argv[3]];
const bucket = 'example-app-bucket';
const sample = path.join(__dirname, 'bucket');

function put(key, body) {
  return new Promise((resolve, reject) => {
    const req = http.request({ host: '127.0.0.1', port, method: 'PUT', path: `/${bucket}/${encodeURI(key)}`,
      headers: { 'Content-Length': body.length } }, (res) => {
      res.resume();
      res.on('end', () => (res.statusCode === 200 ? resolve() : reject(new Error(`PUT ${key}: ${res.statusCode}`))));
    });
    req.on('error', reject);
    req.end(body);
  });
}

async function upload(dir, prefix) {
  for (const name of fs.readdirSync(dir).sort()) {
    const file = path.join(dir, name);
    if (fs.statSync(file).isDirectory()) {
      await put(`${prefix}${name}/`, Buffer.alloc(0));
      await upload(file, `${prefix}${name}/`);
    } else {
      await put(prefix + name, fs.readFileSync(file));
    }
  }
}

new S3rver({ address: '127.0.0.1', port, directory: dataDir, silent: true, configureBuckets: [{ name: bucket }] })
  .run()
  .then(() => upload(sample, ''))
  .then(() => console.log(`S3 stand-in ready on 127.0.0.1:${port}`))
  .catch((e) => { console.error(e); process.exit(1); });
